/*
 * Holds the contact list the server returns under the JSON key data.
 */
package com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

import java.util.List;

/**
 * 分享时可选的供应商或客户列表
 */
public class ShareSelectSupplierServerResult extends BaseServerResult {
    private List<ShareSelectSupplierDataBean> data;

    public List<ShareSelectSupplierDataBean> getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        // The base parser is pointed at the JSON array named data, with null as its last argument.
        handleJsonArrayData(json, "data", null);
    }
}

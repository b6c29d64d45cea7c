/*
 * Reply of the address_list request; AddressPresenter reads its list through getData.
 */
package com.Brirovo.DaMiYinApp.module.user.address.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

import java.util.List;

/**
 * 收货地址列表 (address_list)
 */
public class AddressServerResult extends BaseServerResult {
    private List<AddressDataBean> data;

    public List<AddressDataBean> getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        // Passes the JSON object and the key "data" to the inherited handleJsonArrayData.
        handleJsonArrayData(json, "data", null);
    }
}

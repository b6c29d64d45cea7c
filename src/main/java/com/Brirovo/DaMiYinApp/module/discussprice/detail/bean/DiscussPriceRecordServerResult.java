/*
 * Holds a history reply as a list of DiscussPriceRecordDataBean read from "data". The detail
 * presenter recognizes this reply by its class, because its request code is shared.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.detail.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

import java.util.List;

/**
 * 议价记录 (get_yj_log / quotation_log_list) 返回结果
 */
public class DiscussPriceRecordServerResult extends BaseServerResult {
    private List<DiscussPriceRecordDataBean> data;

    public List<DiscussPriceRecordDataBean> getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonArrayData(json, "data", null);
    }
}

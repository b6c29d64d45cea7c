/*
 * Reply shared by the list and detail requests. The "data" array is parsed with a
 * DiscussPriceOrderDataBean prototype, and has_new comes alongside it.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.list.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * 议价单列表 (demand_list) / 议价单详情 (demand_info) 返回结果
 */
public class DiscussPriceOrderServerResult extends BaseServerResult {
    private List<DiscussPriceOrderDataBean> data;
    /** "1": 有未看过的议价 */
    @SerializedName("has_new")
    private String hasNew;

    public List<DiscussPriceOrderDataBean> getData() {
        return data;
    }

    public boolean hasNewMessage() {
        // True only for exactly "1", so a missing flag reads as false.
        return "1".equals(hasNew);
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonArrayData(json, "data", new DiscussPriceOrderDataBean());
    }
}

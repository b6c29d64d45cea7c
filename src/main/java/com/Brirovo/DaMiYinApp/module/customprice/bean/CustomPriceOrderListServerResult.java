/*
 * Wraps a list of orders under "data"; adapterJsonArray passes that key with an order prototype to
 * handleJsonArrayData, and the list presenter casts each success result to this type.
 */
package com.Brirovo.DaMiYinApp.module.customprice.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

import java.util.List;

/**
 * 定价单列表返回结果
 */
public class CustomPriceOrderListServerResult extends BaseServerResult {
    private List<CustomPriceOrderDataBean> data;

    public List<CustomPriceOrderDataBean> getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonArrayData(json, "data", new CustomPriceOrderDataBean());
    }
}

/*
 * Wraps a single order under the "data" key; adapterJsonArray hands that key and an order
 * prototype to the inherited handleJsonObjectData.
 */
package com.Brirovo.DaMiYinApp.module.customprice.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

/**
 * 定价单 / 分享单数据返回结果
 */
public class CustomPriceOrderDataSeverResult extends BaseServerResult {
    private CustomPriceOrderDataBean data;

    public CustomPriceOrderDataBean getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonObjectData(json, "data", new CustomPriceOrderDataBean());
    }
}

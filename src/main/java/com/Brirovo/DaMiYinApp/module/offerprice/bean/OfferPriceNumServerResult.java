/*
 * A response wrapper whose "data" entry is a single object rather than an array, so it goes to the
 * base class's object handling.
 */
package com.Brirovo.DaMiYinApp.module.offerprice.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

/**
 * 报价数量返回结果
 */
public class OfferPriceNumServerResult extends BaseServerResult {
    private OfferPriceNumDataBean data;

    public OfferPriceNumDataBean getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonObjectData(json, "data", null);
    }
}

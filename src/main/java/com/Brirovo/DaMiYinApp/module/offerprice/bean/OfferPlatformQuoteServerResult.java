/*
 * adapterJsonArray asks the base class to read the "data" JSON object, passing null instead of a
 * bean instance.
 */
package com.Brirovo.DaMiYinApp.module.offerprice.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

/**
 * 平台报价返回结果
 */
public class OfferPlatformQuoteServerResult extends BaseServerResult {
    private OfferPlatformQuoteResultsPageDataBean data;

    public OfferPlatformQuoteResultsPageDataBean getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonObjectData(json, "data", null);
    }
}

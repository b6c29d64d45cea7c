/*
 * Wraps the response for a category's goods list: the "data" entry goes to the base class's array
 * handling and is read back through getData.
 */
package com.Brirovo.DaMiYinApp.module.offerprice.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

import java.util.List;

/**
 * 品类商品列表返回结果
 */
public class OfferPriceGoodsServerResult extends BaseServerResult {
    private List<OfferPriceGoodsBean> data;

    public List<OfferPriceGoodsBean> getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonArrayData(json, "data", null);
    }
}

/*
 * Wraps a confirm-order reply, parsing its "data" object into a DiscussPriceOrderedDataBean, whose
 * own adapterJsonArray then reads the nested parts.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.detail.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

/**
 * 下单前的确认订单数据 (check_demand_order 等) 返回结果
 */
public class DiscussPriceOrderedServerResult extends BaseServerResult {
    private DiscussPriceOrderedDataBean data;

    public DiscussPriceOrderedDataBean getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonObjectData(json, "data", new DiscussPriceOrderedDataBean());
    }
}

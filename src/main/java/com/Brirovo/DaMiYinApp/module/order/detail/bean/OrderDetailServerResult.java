/*
 * Wraps the order-detail response. Its adapterJsonArray hook asks the base result to handle the
 * "data" object with an OrderDetailDataBean as template, and getData returns that record.
 */
package com.Brirovo.DaMiYinApp.module.order.detail.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

/**
 * 订单详情返回结果
 */
public class OrderDetailServerResult extends BaseServerResult {
    private OrderDetailDataBean data;

    public OrderDetailDataBean getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonObjectData(json, "data", new OrderDetailDataBean());
    }
}

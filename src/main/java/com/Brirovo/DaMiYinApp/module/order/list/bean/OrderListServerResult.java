/*
 * Wraps one page of orders plus a has_new flag. Its adapterJsonArray hook asks the base result to
 * treat "data" as an array of OrderInfoBean.
 */
package com.Brirovo.DaMiYinApp.module.order.list.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * 订单列表返回结果
 */
public class OrderListServerResult extends BaseServerResult {
    private List<OrderInfoBean> data;
    /**
     * "1" 表示有未读的新订单
     */
    @SerializedName("has_new")
    private String hasNew;

    public List<OrderInfoBean> getData() {
        return data;
    }

    /**
     * Only the exact string "1" counts; null or "0" give false.
     */
    public boolean hasNewMessage() {
        return "1".equals(hasNew);
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonArrayData(json, "data", new OrderInfoBean());
    }
}

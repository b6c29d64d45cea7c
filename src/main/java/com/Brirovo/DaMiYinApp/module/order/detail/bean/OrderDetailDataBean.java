/*
 * Extends the list order record with consignee, mobile and address, which the detail screen joins
 * into its address text. Every other field comes from the parent record.
 */
package com.Brirovo.DaMiYinApp.module.order.detail.bean;

import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderInfoBean;

/**
 * 订单详情：订单列表中的字段加收货地址
 */
public class OrderDetailDataBean extends OrderInfoBean {
    private String consignee;
    private String mobile;
    private String address;

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}

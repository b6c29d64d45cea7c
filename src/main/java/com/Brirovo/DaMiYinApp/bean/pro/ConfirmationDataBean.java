/*
 * Holds the order number, id and payment status returned after an order is placed.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

import com.google.gson.annotations.SerializedName;

/**
 * 下单成功后的订单信息
 */
public class ConfirmationDataBean extends BaseBean {
    @SerializedName("ordersn")
    private String ordersn;
    @SerializedName("orderid")
    private String orderid;
    /**
     * 支付状态: "0" 未付款, "2" 已付款(大米币全额抵扣时)
     */
    @SerializedName("pay_status")
    private String pay_status;

    public String getOrdersn() {
        return ordersn;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPay_status() {
        return pay_status;
    }

    /**
     * Only "2" counts as paid. "0", null or any other value returns false.
     */
    public boolean paymentCompleted() {
        return "2".equals(pay_status);
    }
}

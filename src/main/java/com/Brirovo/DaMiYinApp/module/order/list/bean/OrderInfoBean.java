/*
 * Holds one order as server strings mapped through Gson names, and turns a few status codes into
 * boolean checks. Its adapterJsonArray hook passes the "goods" array to the base bean with a
 * GoodsInfoBean template, and the detail subclass inherits this hook. The detail screen and the
 * sale adapter compare the raw order_status and shipping_status strings themselves, so the codes
 * in the field comments are what they rely on.
 */
package com.Brirovo.DaMiYinApp.module.order.list.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * 订单列表中的一个订单 (作为 Serializable 传给上传凭证界面)
 */
public class OrderInfoBean extends BaseBean {
    @SerializedName("order_sn")
    private String orderSn;
    @SerializedName("order_id")
    private String orderId;
    /**
     * "2" 已取消
     */
    @SerializedName("order_status")
    private String orderStatus;
    /**
     * "0" 未付款, "2" 已付款
     */
    @SerializedName("pay_status")
    private String payStatus;
    /**
     * 0 未发货, 1/4 已发货, 2 已完成, 3 配货中, 5 发货中
     */
    @SerializedName("shipping_status")
    private String shippingStatus;
    @SerializedName("is_read")
    private String isRead;
    @SerializedName("goods")
    private List<GoodsInfoBean> goodsList;
    @SerializedName("push_customer")
    private String pushCustomer;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("order_certificate_status")
    private String orderCertificateStatus;
    @SerializedName("order_shipment_status")
    private String orderShipmentStatus;
    /**
     * 已锁定金额
     */
    @SerializedName("surplus")
    private String surplus;
    /**
     * The detail screen shows this total when it parses above 0, and otherwise shows order_price.
     */
    @SerializedName("activity_price_total")
    private String activityPriceTotal;
    @SerializedName("order_price")
    private String orderPrice;
    @SerializedName("order_count")
    private String orderCount;
    /**
     * 凭证状态: "1" 待上传, "2" 需重新上传
     */
    @SerializedName("cert_status")
    private String certStatus;
    @SerializedName("is_pickup")
    private String isPickup;
    /**
     * The sale adapter shows its exchange button only when this parses above 0, and prints the raw
     * string on it.
     */
    @SerializedName("may_change_rice_gold")
    private String mayChangeRiceGold;

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    /**
     * Only "1" counts as read; null or any other value means unread.
     */
    public boolean isRead() {
        return "1".equals(isRead);
    }

    /**
     * Changes only this in-memory field to "1".
     */
    public void setIsRead() {
        isRead = "1";
    }

    public List<GoodsInfoBean> getGoodsList() {
        return goodsList;
    }

    public String getPushCustomer() {
        return pushCustomer;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrderCertificateStatus() {
        return orderCertificateStatus;
    }

    public String getOrderShipmentStatus() {
        return orderShipmentStatus;
    }

    public String getSurplus() {
        return surplus;
    }

    /**
     * Paid means pay_status "2" exactly; "0", a missing value or any other value returns false.
     */
    public boolean isPayed() {
        return "2".equals(payStatus);
    }

    public String getActivityPriceTotal() {
        return activityPriceTotal;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getCertStatus() {
        return certStatus;
    }

    /**
     * Only "1" means pickup; null gives false.
     */
    public boolean isPickup() {
        return "1".equals(isPickup);
    }

    public String getMayChangeRiceGold() {
        return mayChangeRiceGold;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        // Only "goods" is handed to the base bean as an array; other fields get no special
        // handling here.
        handleJsonArrayData(json, "goods", new GoodsInfoBean());
    }
}

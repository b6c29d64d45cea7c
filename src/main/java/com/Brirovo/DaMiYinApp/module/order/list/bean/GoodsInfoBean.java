/*
 * Holds one goods line of an order as strings mapped from the server's JSON keys. The detail
 * screen prints name, attributes, a price and the quantity, choosing the activity price when it
 * parses above 0.
 */
package com.Brirovo.DaMiYinApp.module.order.list.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 订单中的商品
 */
public class GoodsInfoBean extends BaseBean {
    @SerializedName("goods_thumb")
    private String goodsThumb;
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("goods_attr")
    private String goodsAttr;
    /**
     * Kept as a string; readers parse it with convertToDouble using 0 as the fallback and treat 0
     * as no activity price.
     */
    @SerializedName("activity_price")
    private String activityPrice;
    @SerializedName("formated_goods_price")
    private String formatedGoodsPrice;
    @SerializedName("goods_number")
    private String goodsNumber;

    public String getGoodsThumb() {
        return goodsThumb;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public String getFormatedGoodsPrice() {
        return formatedGoodsPrice;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }
}

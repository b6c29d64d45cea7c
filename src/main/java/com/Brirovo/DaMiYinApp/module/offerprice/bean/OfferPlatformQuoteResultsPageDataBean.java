/*
 * Gson fills the three string fields from the reply's goods_attr, price and total_price keys named
 * in @SerializedName; the class only exposes getters.
 */
package com.Brirovo.DaMiYinApp.module.offerprice.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 平台报价结果
 */
public class OfferPlatformQuoteResultsPageDataBean extends BaseBean {
    @SerializedName("goods_attr")
    private String goodsAttr;
    /** 单价 */
    @SerializedName("price")
    private String price;
    @SerializedName("total_price")
    private String totalPrice;

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}

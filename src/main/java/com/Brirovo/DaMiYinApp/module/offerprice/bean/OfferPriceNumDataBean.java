/*
 * A Gson-mapped bean that holds the count from the JSON field "num" as a String, so callers show
 * it without parsing it.
 */
package com.Brirovo.DaMiYinApp.module.offerprice.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 报价数量：该商品已发布的需求数
 */
public class OfferPriceNumDataBean extends BaseBean {
    @SerializedName("num")
    private String num;

    public String getNum() {
        return num;
    }
}

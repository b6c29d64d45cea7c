/*
 * One goods line of a confirmed order, parsed by Gson. All values are kept as the server's
 * strings, and only the special-price flag is turned into a boolean.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

import com.google.gson.annotations.SerializedName;

/**
 * 确认订单中的商品行
 */
public class GoodlistBean extends BaseBean {
    @SerializedName("rec_id")
    private String rec_id;
    @SerializedName("goods_thumb")
    private String goods_thumb;
    @SerializedName("goods_name")
    private String goods_name;
    @SerializedName("goods_attr")
    private String goods_attr;
    /**
     * This is a Java field name distinct from the JSON key; the SerializedName annotation maps
     * between them.
     */
    @SerializedName("goods_attr_format")
    private String goodsAttrFormat;
    @SerializedName("goods_number")
    private String goods_number;
    @SerializedName("activity_price")
    private String activity_price;
    @SerializedName("formated_subtotal")
    private String formated_subtotal;
    /**
     * 平台特价标记, "1" 为特价
     */
    @SerializedName("is_plat_favourable")
    private String platFavourable;

    public String getRec_id() {
        return rec_id;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoodsAttrFormat() {
        return goodsAttrFormat;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getActivity_price() {
        return activity_price;
    }

    public String getFormated_subtotal() {
        return formated_subtotal;
    }

    /**
     * Only "1" gives true. A null or missing field gives false.
     */
    public boolean isPlatFavourable() {
        return "1".equals(platFavourable);
    }
}

/*
 * One bargaining order as parsed from list or detail replies, with every value kept as a string.
 * The goods fields have setters, so a bean can be filled in code rather than parsed. Several of
 * those fields have no getter here, and isBargaining replaces a raw status getter.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.list.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 议价单(需求)数据, 首页也用它带着商品信息打开报价参数界面
 */
public class DiscussPriceOrderDataBean extends BaseBean {
    @SerializedName("goodsid")
    private String goodsid;
    @SerializedName("goodsname")
    private String goodsname;
    @SerializedName("goodsauto")
    private String goodsauto;
    @SerializedName("autotype")
    private String autotype;
    @SerializedName("is_cat_demand")
    private String is_cat_demand;
    @SerializedName("opcat_id")
    private String opcat_id;
    /**
     * The id passed to the detail activity and to every detail request.
     */
    @SerializedName("xqid")
    private String xqid;
    /**
     * When this is empty, the summary shows content instead of attributes and quantity.
     */
    @SerializedName("goods_attr")
    private String goods_attr;
    @SerializedName("number")
    private String number;
    @SerializedName("content")
    private String content;
    /** 0 议价中, 1 已成交, 2 已取消 */
    @SerializedName("status")
    private String status;
    @SerializedName("status_name")
    private String status_name;
    @SerializedName("createtime")
    private String createtime;

    public String getGoodsid() {
        return goodsid;
    }

    /**
     * Setters exist only for goodsid, goodsname, goodsauto, autotype, is_cat_demand and opcat_id.
     */
    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public void setGoodsauto(String goodsauto) {
        this.goodsauto = goodsauto;
    }

    public void setAutotype(String autotype) {
        this.autotype = autotype;
    }

    public void setIs_cat_demand(String is_cat_demand) {
        this.is_cat_demand = is_cat_demand;
    }

    public void setOpcat_id(String opcat_id) {
        this.opcat_id = opcat_id;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getXqid() {
        return xqid;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getNumber() {
        return number;
    }

    public String getContent() {
        return content;
    }

    public boolean isBargaining() {
        // True only for exactly "0"; null or any other value gives false, which hides the detail
        // button bar.
        return "0".equals(status);
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getCreatetime() {
        return createtime;
    }
}

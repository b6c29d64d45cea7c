/*
 * Parcelable goods entry that Gson fills from the reply keys named in @SerializedName, plus a
 * local showAllGoods flag. The string flags are exposed as booleans that are true only for exactly
 * "1"; isOnDemand is an int returned as it is. Parcelling writes all fourteen fields in one fixed
 * order, and the Parcel constructor reads them back in that same order.
 */
package com.Brirovo.DaMiYinApp.module.offerprice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 首页的报价商品 / 品类入口
 */
public class OfferPriceGoodsBean extends BaseBean {
    /**
     * Gson reads each field from the JSON key named in its annotation, so renaming a Java field
     * does not change which key it reads.
     */
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("recommend_name")
    private String recommendName;
    @SerializedName("goods_auto")
    private String goodsAuto;
    @SerializedName("auto_type")
    private String autoType;
    @SerializedName("icon")
    private String icon;
    @SerializedName("opcat_id")
    private String opcat_id;
    @SerializedName("opcat_name")
    private String opcat_name;
    /**
     * "1" 按品类发需求
     */
    @SerializedName("is_cat_demand")
    private String is_cat_demand;
    /**
     * "1" 点击打开品类列表
     */
    @SerializedName("is_open_category")
    private String isOpenCategory;
    /**
     * Read through isSpecialPrice, which is true only for "1".
     */
    @SerializedName("is_special_price")
    private String isSpecialPrice;
    /**
     * "1" 指定工厂
     */
    @SerializedName("is_special")
    private String isSpecial;
    /**
     * 1 按需定制
     */
    @SerializedName("is_on_demand")
    private int isOnDemand;
    /**
     * 本地添加的"全部商品"入口
     */
    private boolean showAllGoods;

    public OfferPriceGoodsBean() {
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRecommendName() {
        return recommendName;
    }

    public String getGoodsAuto() {
        return goodsAuto;
    }

    public String getAutoType() {
        return autoType;
    }

    public String getIcon() {
        return icon;
    }

    public String getOpcat_id() {
        return opcat_id;
    }

    /**
     * Returns the same opcat_id as getOpcat_id; both names read one field.
     */
    public String getOpcatid() {
        return opcat_id;
    }

    public String getOpcat_name() {
        return opcat_name;
    }

    /**
     * Raw string as received; isCatDemand below applies the "1" test.
     */
    public String getIs_cat_demand() {
        return is_cat_demand;
    }

    /**
     * The literal comes first in "1".equals(...), so a null or missing key returns false instead
     * of throwing, and any other value such as "0" is also false.
     */
    public boolean isCatDemand() {
        return "1".equals(is_cat_demand);
    }

    public boolean isOpenCategory() {
        return "1".equals(isOpenCategory);
    }

    public boolean isSpecialPrice() {
        return "1".equals(isSpecialPrice);
    }

    public boolean isSpecial() {
        return "1".equals(isSpecial);
    }

    /**
     * Stores "1" or "0", so isSpecial afterwards reports exactly the boolean passed; for example,
     * setSpecial(false) stores "0" and isSpecial returns false.
     */
    public void setSpecial(boolean special) {
        isSpecial = special ? "1" : "0";
    }

    /**
     * Returns the raw int, not a boolean; the field comment marks 1 as on-demand, and a missing
     * key leaves it at 0.
     */
    public int isOnDemand() {
        return isOnDemand;
    }

    public boolean isShowAllGoods() {
        return showAllGoods;
    }

    /**
     * Set in code to mark the local entry; it survives parcelling as one byte.
     */
    public void setShowAllGoods(boolean showAllGoods) {
        this.showAllGoods = showAllGoods;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeString(recommendName);
        dest.writeString(goodsAuto);
        dest.writeString(autoType);
        dest.writeString(icon);
        dest.writeString(opcat_id);
        dest.writeString(opcat_name);
        dest.writeString(is_cat_demand);
        dest.writeString(isOpenCategory);
        dest.writeString(isSpecialPrice);
        dest.writeString(isSpecial);
        dest.writeInt(isOnDemand);
        // The boolean travels as a single byte; the constructor reads any non-zero byte as true.
        dest.writeByte(showAllGoods ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them. Inserting a field on
     * one side only shifts every later value; for example, a new string written after icon would
     * be read into opcat_id.
     */
    protected OfferPriceGoodsBean(Parcel in) {
        goodsId = in.readString();
        goodsName = in.readString();
        recommendName = in.readString();
        goodsAuto = in.readString();
        autoType = in.readString();
        icon = in.readString();
        opcat_id = in.readString();
        opcat_name = in.readString();
        is_cat_demand = in.readString();
        isOpenCategory = in.readString();
        isSpecialPrice = in.readString();
        isSpecial = in.readString();
        isOnDemand = in.readInt();
        showAllGoods = in.readByte() != 0;
    }

    /**
     * Android rebuilds beans through createFromParcel; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Parcelable.Creator<OfferPriceGoodsBean> CREATOR = new Parcelable.Creator<OfferPriceGoodsBean>() {
        @Override
        public OfferPriceGoodsBean createFromParcel(Parcel source) {
            return new OfferPriceGoodsBean(source);
        }

        @Override
        public OfferPriceGoodsBean[] newArray(int size) {
            return new OfferPriceGoodsBean[size];
        }
    };
}

/*
 * One supplier's quote. Gson fills it from JSON, toString gives the list label, and it travels as
 * a Parcelable result.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 某供应商对一个需求的报价, 选择供应商后作为结果带回
 */
public class SupplierPriceBean extends BaseBean {
    @SerializedName("supplier_id")
    private String supplierId;
    /** 报价 id (yjid) */
    @SerializedName("gs_id")
    private String gs_id;
    @SerializedName("supplier_name")
    private String supplierName;
    @SerializedName("price")
    private String price;

    /**
     * The public no-arg constructor serves Gson and the prototype passed by
     * SuppliersPriceDataBean.
     */
    public SupplierPriceBean() {
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getGs_id() {
        return gs_id;
    }

    /**
     * For example, name "甲厂" and price "12.5" give "甲厂 ¥ 12.5". A missing name prints "null".
     */
    @Override
    public String toString() {
        return supplierName + " ¥ " + price;
    }

    /**
     * Only the two ids are written, so a bean read back from a Parcel has a null name and price.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(supplierId);
        dest.writeString(gs_id);
    }

    /**
     * The reads must stay in the same order as the writes in writeToParcel.
     */
    protected SupplierPriceBean(Parcel in) {
        supplierId = in.readString();
        gs_id = in.readString();
    }

    public static final Parcelable.Creator<SupplierPriceBean> CREATOR = new Parcelable.Creator<SupplierPriceBean>() {
        @Override
        public SupplierPriceBean createFromParcel(Parcel source) {
            return new SupplierPriceBean(source);
        }

        @Override
        public SupplierPriceBean[] newArray(int size) {
            return new SupplierPriceBean[size];
        }
    };
}

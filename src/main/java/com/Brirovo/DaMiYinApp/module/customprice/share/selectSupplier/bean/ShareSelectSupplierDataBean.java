/*
 * Holds one share contact parsed from JSON through the keys supplier_name, customer_name and
 * customer_phone. It is Parcelable so the picker can return it in a result Intent. Which name
 * field is used depends on the picker's mode.
 */
package com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 分享时选中的供应商或客户
 */
public class ShareSelectSupplierDataBean extends BaseBean {
    @SerializedName("supplier_name")
    private String supplierName;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("customer_phone")
    private String customerPhone;

    /**
     * The no-argument constructor lets JSON parsing build instances.
     */
    public ShareSelectSupplierDataBean() {
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor (supplier, customer, phone); changing
        // the order on one side only would swap the fields after unparceling.
        dest.writeString(supplierName);
        dest.writeString(customerName);
        dest.writeString(customerPhone);
    }

    protected ShareSelectSupplierDataBean(Parcel in) {
        supplierName = in.readString();
        customerName = in.readString();
        customerPhone = in.readString();
    }

    /**
     * Used by Android to rebuild the bean from the result Intent.
     */
    public static final Parcelable.Creator<ShareSelectSupplierDataBean> CREATOR = new Parcelable.Creator<ShareSelectSupplierDataBean>() {
        @Override
        public ShareSelectSupplierDataBean createFromParcel(Parcel source) {
            return new ShareSelectSupplierDataBean(source);
        }

        @Override
        public ShareSelectSupplierDataBean[] newArray(int size) {
            return new ShareSelectSupplierDataBean[size];
        }
    };
}

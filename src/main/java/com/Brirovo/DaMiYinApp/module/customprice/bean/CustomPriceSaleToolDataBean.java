/*
 * Describes a sale tool attached to an order: display title, name, description and a percentage
 * rate kept as text. Only getRate converts anything, and being package-private it is called from
 * CustomPriceOrderDataBean.getSaleToolPrice. The Parcel methods write and read the four strings in
 * the same order.
 */
package com.Brirovo.DaMiYinApp.module.customprice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 销售工具: 按客户报价的百分比 (rate) 计提
 */
public class CustomPriceSaleToolDataBean extends BaseBean {
    @SerializedName("title")
    private String title;
    @SerializedName("name")
    private String name;
    @SerializedName("describe")
    private String describe;
    /**
     * 百分比, 例如 "5" 表示客户报价的 5%
     */
    @SerializedName("rate")
    private String rate;

    public CustomPriceSaleToolDataBean() {
    }

    public String getSaleToolTitle() {
        return title;
    }

    public String getSaleToolName() {
        return name;
    }

    public String getSaleToolDescribe() {
        return describe;
    }

    double getRate() {
        // "5" gives 5.0; text that ConvertUtil cannot convert falls back to the default 0, which
        // also makes the sale tool price 0.
        return ConvertUtil.convertToDouble(rate, 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(describe);
        dest.writeString(rate);
    }

    protected CustomPriceSaleToolDataBean(Parcel in) {
        title = in.readString();
        name = in.readString();
        describe = in.readString();
        rate = in.readString();
    }

    public static final Parcelable.Creator<CustomPriceSaleToolDataBean> CREATOR = new Parcelable.Creator<CustomPriceSaleToolDataBean>() {
        @Override
        public CustomPriceSaleToolDataBean createFromParcel(Parcel source) {
            return new CustomPriceSaleToolDataBean(source);
        }

        @Override
        public CustomPriceSaleToolDataBean[] newArray(int size) {
            return new CustomPriceSaleToolDataBean[size];
        }
    };
}

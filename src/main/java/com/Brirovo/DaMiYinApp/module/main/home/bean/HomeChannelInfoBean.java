/*
 * Parcelable home channel entry with a display name, a type string and two flags for pay and
 * receive channels, so it can be written to a Parcel and rebuilt from one.
 */
package com.Brirovo.DaMiYinApp.module.main.home.bean;

import android.os.Parcel;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;

/**
 * 首页频道（收款 / 付款）
 */
public class HomeChannelInfoBean extends BaseBean {
    private String name;
    /** 频道类型，提交订单时传给服务器 */
    private String type;
    /** 付款频道 */
    private boolean payMoney;
    /** 收款频道 */
    private boolean receiveMoney;

    public HomeChannelInfoBean() {
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isPayMoney() {
        return payMoney;
    }

    public boolean isReceiveMoney() {
        return receiveMoney;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(payMoney ? (byte) 1 : 0);
        dest.writeByte(receiveMoney ? (byte) 1 : 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (name, type, payMoney,
     * receiveMoney), and any non-zero byte counts as true; changing one side alone shifts every
     * later value.
     */
    protected HomeChannelInfoBean(Parcel in) {
        name = in.readString();
        type = in.readString();
        payMoney = in.readByte() != 0;
        receiveMoney = in.readByte() != 0;
    }

    /**
     * Android rebuilds beans through createFromParcel; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<HomeChannelInfoBean> CREATOR = new Creator<HomeChannelInfoBean>() {
        @Override
        public HomeChannelInfoBean createFromParcel(Parcel source) {
            return new HomeChannelInfoBean(source);
        }

        @Override
        public HomeChannelInfoBean[] newArray(int size) {
            return new HomeChannelInfoBean[size];
        }
    };
}

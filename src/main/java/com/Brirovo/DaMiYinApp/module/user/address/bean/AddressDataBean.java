/*
 * Parcelable address record with eleven string fields. AddressActivity uses it for one row of the
 * address list and returns it as its result. writeToParcel and the Parcel constructor move the
 * fields in one fixed order, and CREATOR lets Android rebuild the bean from that stream. Only
 * province and city have setters; every other field is read-only after creation.
 */
package com.Brirovo.DaMiYinApp.module.user.address.bean;

import android.os.Parcel;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;

/**
 * 收货地址 / 省市选择（province、city、district 为地区 id）
 */
public class AddressDataBean extends BaseBean {
    private String addressId;
    /** 收货人 */
    private String consignee;
    private String mobile;
    /**
     * These three hold region ids; the matching *Name fields hold the text that AddressActivity
     * shows.
     */
    private String province;
    private String city;
    private String district;
    private String provinceName;
    private String cityName;
    private String districtName;
    /** 详细地址 */
    private String address;
    /** 所在地区 id，用于判断是否在配送范围 */
    private String regionId;

    public AddressDataBean() {
    }

    public String getAddressId() {
        return addressId;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getAddress() {
        return address;
    }

    public String getRegionId() {
        return regionId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position, not by name, so this order must stay identical to
        // the reads in the Parcel constructor. A field added to one side and not the other shifts
        // every later value.
        dest.writeString(addressId);
        dest.writeString(consignee);
        dest.writeString(mobile);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(districtName);
        dest.writeString(address);
        dest.writeString(regionId);
    }

    protected AddressDataBean(Parcel in) {
        // Reads back in the exact order writeToParcel wrote: the fourth string read is province
        // because province is the fourth written.
        addressId = in.readString();
        consignee = in.readString();
        mobile = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        provinceName = in.readString();
        cityName = in.readString();
        districtName = in.readString();
        address = in.readString();
        regionId = in.readString();
    }

    /**
     * Android needs this static CREATOR to turn a Parcel, such as the one in AddressActivity's
     * result Intent, back into an AddressDataBean; newArray serves array unpacking.
     */
    public static final Creator<AddressDataBean> CREATOR = new Creator<AddressDataBean>() {
        @Override
        public AddressDataBean createFromParcel(Parcel source) {
            return new AddressDataBean(source);
        }

        @Override
        public AddressDataBean[] newArray(int size) {
            return new AddressDataBean[size];
        }
    };
}

/*
 * Holds the server's answer to a bank-card check: card type, type number, bank code and Chinese
 * name, icon, bank id, the per-card identity and an error_type code. Gson maps these from JSON by
 * their annotated names, and the bean is Parcelable so Android can pass it between components.
 * canBind and canWithdraw decide permissions from error_type alone. writeToParcel and the Parcel
 * constructor must move the fields in the same order.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.bind.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class BankCardCheckInfoBean extends BaseBean {
    /**
     * type : d
     * typenum : 1        //借记卡和信用卡借记卡是1，
     * bank : ICBC
     * bid : 11537
     * bankcn : 中国工商银行
     */

    @SerializedName("type")
    private String type;

    @SerializedName("typenum")
    private String typenum;

    @SerializedName("bank")
    private String bank;

    @SerializedName("icon")
    private String icon;

    /**
     * The JSON key "bid" is stored in the field id and returned by getId.
     */
    @SerializedName("bid")
    private String id;

    /**
     * 每个银行卡的唯一id
     */
    @SerializedName("account_identity")
    private String userCardId;

    public String getId() {
        return id;
    }

    public String getUserCardId() {
        return userCardId;
    }

    /**
     * True only for error_type "0", "3" or "6". Calling equals on the literal means a null
     * error_type simply gives false rather than throwing.
     */
    public boolean canBind(){
        return "0".equals(error_type) || "3".equals(error_type) || "6".equals(error_type);
    }

    /**
     * This widens canBind by "7", so a card with error_type "7" can be used for withdrawal but is
     * not bindable.
     */
    public boolean canWithdraw(){
        return canBind() || "7".equals(error_type);
    }

    @SerializedName("bankcn")
    private String bankcn;

    /**
     * Gson maps fields by their annotated keys, so placing these after the methods does not change
     * parsing.
     */
    @SerializedName("error_type")
    private String error_type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypenum() {
        return typenum;
    }

    public void setTypenum(String typenum) {
        this.typenum = typenum;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBankcn() {
        return bankcn;
    }

    public void setBankcn(String bankcn) {
        this.bankcn = bankcn;
    }

    public String getError_type() {
        return error_type;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
    }

    public BankCardCheckInfoBean(){

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight strings in a fixed order: type, typenum, bank, icon, bankcn, userCardId,
     * error_type, id. The Parcel constructor reads them back in that same order, so reordering
     * either side shifts values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.typenum);
        dest.writeString(this.bank);
        dest.writeString(this.icon);
        dest.writeString(this.bankcn);
        dest.writeString(this.userCardId);
        dest.writeString(this.error_type);
        dest.writeString(this.id);
    }

    /**
     * Mirrors writeToParcel's order exactly; a field added to one side must be added to the other
     * at the same position.
     */
    protected BankCardCheckInfoBean(Parcel in) {
        this.type = in.readString();
        this.typenum = in.readString();
        this.bank = in.readString();
        this.icon = in.readString();
        this.bankcn = in.readString();
        this.userCardId = in.readString();
        this.error_type = in.readString();
        this.id = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild the bean, and arrays of it, from a Parcel.
     */
    public static final Parcelable.Creator<BankCardCheckInfoBean> CREATOR = new Parcelable.Creator<BankCardCheckInfoBean>() {
        @Override
        public BankCardCheckInfoBean createFromParcel(Parcel source) {
            return new BankCardCheckInfoBean(source);
        }

        @Override
        public BankCardCheckInfoBean[] newArray(int size) {
            return new BankCardCheckInfoBean[size];
        }
    };

    /**
     * Left empty: the bean needs no extra JSON adaptation beyond the Gson mapping.
     */
    @Override
    protected void adapterJsonArray(@NonNull JSONObject json) {

    }
}

/*
 * Models one bank card as the server sends it, with Gson mapping JSON keys onto fields, plus SMS
 * codes typed in locally, and lets it pass between screens as a Parcelable. Most server flags are
 * kept as strings and read through small boolean helpers; the personal/corporate marker is an int.
 * Parcelling writes and reads every field in one fixed order, and the two methods must stay in
 * step.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 银行卡信息（列表项、绑定/提现时传递）。Server flags are "1" = yes.
 */
public class BankCardDataBean extends BaseBean {
    /**
     * Card id sent as bid; EditBankCardActivity passes it to the detail and unbind requests, and
     * BankCardServerResult checks for the bid key to spot a single card object.
     */
    @SerializedName("bid")
    private String id;
    @SerializedName("account_name")
    private String accountName;
    @SerializedName("account_num")
    private String cardNumber;
    @SerializedName("account_identity")
    private String userCardNumber;          // 身份证号
    @SerializedName("mobilephone")
    private String phoneNumber;
    @SerializedName("validdate")
    private String validdate;
    @SerializedName("cvv2")
    private String cvv2;
    private String sms;                     // 绑卡短信验证码（本地输入）
    private String smscode;                 // 提现短信验证码（本地输入）
    @SerializedName("province")
    private String provinceId;
    @SerializedName("city")
    private String cityId;
    @SerializedName("account_bank")
    private String accountBank;             // 对公开户行
    @SerializedName("bankcn")
    private String bankName;
    @SerializedName("icon")
    private String icon;
    @SerializedName("type")
    private String type;                    // 卡类型文字
    @SerializedName("typenum")
    private String accountType;             // 1 借记卡，其它 信用卡
    /**
     * Defaults to 2, so a card built locally, or parsed from JSON without is_private, counts as
     * personal.
     */
    @SerializedName("is_private")
    private int isPrivate = 2;              // 1 对公，2 个人
    @SerializedName("amount")
    private String amount;
    @SerializedName("cardamount")
    private String cardamount;              // 当天剩余提现额度
    /**
     * Display form of the limit, shown as is on the detail screen; isCardLimitOk reads cardamount
     * instead.
     */
    @SerializedName("formatcardamount")
    private String formatcardamount;
    @SerializedName("cardmessage")
    private String cardmessage;
    @SerializedName("is_authorization")
    private String authorization;           // 已开通快捷支付
    @SerializedName("is_failure")
    private String failure;                 // 已被他人绑定，失效
    @SerializedName("address_error")
    private String addressError;            // 开户省市有误
    @SerializedName("refresh")
    private String refresh;                 // 提现失败后需刷新

    /**
     * Public no-argument constructor; Gson uses it when parsing, so field defaults such as
     * isPrivate = 2 also apply to parsed cards.
     */
    public BankCardDataBean() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getUserCardNumber() { return userCardNumber; }
    public void setUserCardNumber(String userCardNumber) { this.userCardNumber = userCardNumber; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getValiddate() { return validdate; }
    public void setValiddate(String validdate) { this.validdate = validdate; }
    public String getCvv2() { return cvv2; }
    public void setCvv2(String cvv2) { this.cvv2 = cvv2; }
    public String getSms() { return sms; }
    public void setSms(String sms) { this.sms = sms; }
    public String getSmscode() { return smscode; }
    public void setSmscode(String smscode) { this.smscode = smscode; }
    public String getProvinceId() { return provinceId; }
    /**
     * Changing the province or the city clears addressError, so isAddressError stops reporting the
     * server's complaint once a new location is picked.
     */
    public void setProvinceId(String provinceId) { this.provinceId = provinceId; addressError = null; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; addressError = null; }
    public String getAccountBank() { return accountBank; }
    public void setAccountBank(String accountBank) { this.accountBank = accountBank; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    /**
     * Sets the debit/credit marker that isCreditCard reads.
     */
    public void setAccountType(String typenum) { this.accountType = typenum; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCardamount() { return cardamount; }
    public String getFormatcardamount() { return formatcardamount; }
    public String getCardmessage() { return cardmessage; }

    /** 1 对公，2 个人（is_private） */
    public int getCardType() { return isPrivate; }
    /**
     * Turns the boolean into the server codes: true (personal) stores 2 and false stores 1,
     * matching the check in isPublicAccounts.
     */
    public void setIsPrivate(boolean isPrivate) { this.isPrivate = isPrivate ? 2 : 1; }
    public boolean isPublicAccounts() { return isPrivate == 1; }

    /**
     * A card counts as credit only when the marker is present and not "1": "2" gives true, while
     * "1", an empty string and null give false.
     */
    public boolean isCreditCard() {
        return !TextUtils.isEmpty(accountType) && !"1".equals(accountType);
    }

    /** 卡号只显示后四位 */
    public String getFormatCardNumber() {
        // Null and numbers of four characters or fewer come back unchanged; a longer one such as
        // "12345678" becomes "**** **** **** 5678", always as four groups whatever the real
        // length.
        if (cardNumber == null || cardNumber.length() <= 4) {
            return cardNumber;
        }
        return "**** **** **** " + cardNumber.substring(cardNumber.length() - 4);
    }

    public boolean isAddressEmpty() {
        // A missing, empty or "0" value in either part counts as no address, e.g. a province "11"
        // with city "0" is empty.
        return TextUtils.isEmpty(provinceId) || "0".equals(provinceId) || TextUtils.isEmpty(cityId) || "0".equals(cityId);
    }

    public boolean isAddressError() { return "1".equals(addressError); }
    /** 需要补充/重选开户省市 */
    public boolean isAddressDisplay() { return isAddressEmpty() || isAddressError(); }
    /**
     * The bank counts as unknown whenever the server sent no bank name.
     */
    public boolean isUnKnowBank() { return TextUtils.isEmpty(bankName); }
    /** 对公账户不能开通快捷支付 */
    public boolean isHideQuickOpening() { return isPublicAccounts(); }
    /**
     * These flags are true only for the exact string "1"; null, "0" or any other value reads as
     * false.
     */
    public boolean isCardFailure() { return "1".equals(failure); }
    public boolean isAuthoritation() { return "1".equals(authorization); }
    public boolean isRefresh() { return "1".equals(refresh); }

    /** 无额度字段视为不限额，否则剩余额度须大于0 */
    public boolean isCardLimitOk() {
        // Examples: null or "" gives true, "50.5" gives true, "0" or "-1" gives false, and text
        // that is not a number, such as "abc", gives false.
        if (TextUtils.isEmpty(cardamount)) {
            return true;
        }
        try {
            return Double.parseDouble(cardamount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Writes the fields in declaration order; the Parcel constructor below must read them back in
     * exactly this order and with the same types, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(accountName);
        dest.writeString(cardNumber);
        dest.writeString(userCardNumber);
        dest.writeString(phoneNumber);
        dest.writeString(validdate);
        dest.writeString(cvv2);
        dest.writeString(sms);
        dest.writeString(smscode);
        dest.writeString(provinceId);
        dest.writeString(cityId);
        dest.writeString(accountBank);
        dest.writeString(bankName);
        dest.writeString(icon);
        dest.writeString(type);
        dest.writeString(accountType);
        // isPrivate is the only int in the sequence and must be read with readInt at the same
        // position.
        dest.writeInt(isPrivate);
        dest.writeString(amount);
        dest.writeString(cardamount);
        dest.writeString(formatcardamount);
        dest.writeString(cardmessage);
        dest.writeString(authorization);
        dest.writeString(failure);
        dest.writeString(addressError);
        dest.writeString(refresh);
    }

    /**
     * Rebuilds a card from a Parcel in the order writeToParcel used; CREATOR calls it.
     */
    protected BankCardDataBean(Parcel in) {
        id = in.readString();
        accountName = in.readString();
        cardNumber = in.readString();
        userCardNumber = in.readString();
        phoneNumber = in.readString();
        validdate = in.readString();
        cvv2 = in.readString();
        sms = in.readString();
        smscode = in.readString();
        provinceId = in.readString();
        cityId = in.readString();
        accountBank = in.readString();
        bankName = in.readString();
        icon = in.readString();
        type = in.readString();
        accountType = in.readString();
        isPrivate = in.readInt();
        amount = in.readString();
        cardamount = in.readString();
        formatcardamount = in.readString();
        cardmessage = in.readString();
        authorization = in.readString();
        failure = in.readString();
        addressError = in.readString();
        refresh = in.readString();
    }

    /**
     * Lets Android recreate cards from Intent extras, as EditBankCardActivity does with
     * getParcelable.
     */
    public static final Parcelable.Creator<BankCardDataBean> CREATOR = new Parcelable.Creator<BankCardDataBean>() {
        @Override
        public BankCardDataBean createFromParcel(Parcel source) {
            return new BankCardDataBean(source);
        }

        @Override
        public BankCardDataBean[] newArray(int size) {
            return new BankCardDataBean[size];
        }
    };
}

/*
 * User data returned by login. Codes are kept as raw strings, and the yes/no fields are exposed as
 * booleans.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

import com.google.gson.annotations.SerializedName;

/**
 * 登录返回的用户信息
 */
public class LoginDataBean extends BaseBean {
    @SerializedName("user_id")
    private String userId;
    /** UserType 代码 */
    @SerializedName("usertype")
    private String usertype;
    /** 认证状态 0未认证 1通过 2待审核 3未通过 */
    @SerializedName("status")
    private String status;
    @SerializedName("mobile_phone")
    private String mobilePhone;
    @SerializedName("nature_reg")
    private String natureReg;
    @SerializedName("user_name")
    private String userName;
    /** "1" 可从首页商品直接下单 */
    @SerializedName("order_permission")
    private String orderPermission;
    /** "1" 已设置支付密码 */
    @SerializedName("pay_password_set")
    private String payPasswordSet;

    public String getUserId() {
        return userId;
    }

    public String getUsertype() {
        return usertype;
    }

    /**
     * Returns the raw verification code string. The caller compares it against the listed codes.
     */
    public String getStatus() {
        return status;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    /**
     * All three boolean getters use "1".equals, so a missing field reads as false instead of
     * throwing.
     */
    public boolean isNatureReg() {
        return "1".equals(natureReg);
    }

    public boolean hasOrderPermission() {
        return "1".equals(orderPermission);
    }

    public boolean isPayPasswordSet() {
        return "1".equals(payPasswordSet);
    }
}

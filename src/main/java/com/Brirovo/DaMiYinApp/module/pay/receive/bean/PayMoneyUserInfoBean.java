/*
 * Holds a user found by phone number. Each flag is read as a boolean by comparing it with "1", so
 * any other value, including a missing one, reads as false.
 */
package com.Brirovo.DaMiYinApp.module.pay.receive.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 按手机号查到的收款用户
 */
public class PayMoneyUserInfoBean extends BaseBean {
    @SerializedName("real_name")
    private String realName;
    /**
     * "1" 第一次向该用户付款
     */
    @SerializedName("is_first_pay")
    private String isFirstPay;
    @SerializedName("is_supplier")
    private String isSupplier;
    /**
     * "1" 实名认证已通过
     */
    @SerializedName("is_ac_pass")
    private String isAcPass;

    public String getRealName() {
        return realName;
    }

    public boolean isFirstPay() {
        return "1".equals(isFirstPay);
    }

    public boolean isSupplier() {
        return "1".equals(isSupplier);
    }

    public boolean isAcStatusPass() {
        return "1".equals(isAcPass);
    }
}

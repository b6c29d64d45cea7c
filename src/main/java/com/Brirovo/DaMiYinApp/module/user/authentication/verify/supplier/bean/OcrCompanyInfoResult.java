/*
 * Reply of a business licence recognition request, holding the licence fields as strings with
 * getters only. Four fields take their JSON key from @SerializedName (reg_num, capital,
 * establish_date, valid_period). Name, type, address, person and business use the field name as
 * key.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication.verify.supplier.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.google.gson.annotations.SerializedName;

/**
 * 营业执照识别结果（成功与否见 isSuccess()）
 */
public class OcrCompanyInfoResult extends BaseServerResult {
    /** 注册号 / 统一社会信用代码 */
    @SerializedName("reg_num")
    private String regNum;
    private String name;
    private String type;
    private String address;
    /** 法人 / 负责人 */
    private String person;
    /**
     * The JSON key is "capital", not the field name.
     */
    @SerializedName("capital")
    private String registeredCapital;
    @SerializedName("establish_date")
    private String establishDate;
    @SerializedName("valid_period")
    private String validPeriod;
    private String business;

    public String getRegNum() {
        return regNum;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getPerson() {
        return person;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public String getEstablishDate() {
        return establishDate;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public String getBusiness() {
        return business;
    }
}

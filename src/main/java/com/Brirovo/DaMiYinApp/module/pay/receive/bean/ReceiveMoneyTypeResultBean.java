/*
 * Holds the answer to the type request: the type list, a preview link, and the current user's name
 * and phone. Its adapterJsonArray override has the base class expand the types array into
 * ReceiveMoneyTypeBean items.
 */
package com.Brirovo.DaMiYinApp.module.pay.receive.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * 收/付款类型列表及当前用户信息
 */
public class ReceiveMoneyTypeResultBean extends BaseBean {
    @SerializedName("types")
    private List<ReceiveMoneyTypeBean> types;
    @SerializedName("preview_url")
    private String previewUrl;
    @SerializedName("real_name")
    private String realName;
    @SerializedName("mobile_phone")
    private String mobilePhone;

    public List<ReceiveMoneyTypeBean> getTypes() {
        return types;
    }

    public void setTypes(List<ReceiveMoneyTypeBean> types) {
        this.types = types;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonArrayData(json, "types", new ReceiveMoneyTypeBean());
    }
}

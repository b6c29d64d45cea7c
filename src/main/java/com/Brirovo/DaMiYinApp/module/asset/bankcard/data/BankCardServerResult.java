/*
 * Parses bank card responses so that data always ends up as a list: a single card object is
 * wrapped in a one-element array before the shared array parsing runs.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.data;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** 银行卡列表结果，data 为银行卡数组（单张卡对象时包成一项） */
public class BankCardServerResult extends BaseServerResult {
    @SerializedName("data")
    private List<BankCardDataBean> dataList;

    public List<BankCardDataBean> getDataList() {
        return dataList;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        JSONObject one = json.optJSONObject("data");
        // A data object with a bid key is taken to be one card; any other data is left for
        // handleJsonArrayData as it is.
        if (one != null && one.has("bid")) {
            // user_bank_detail 返回单张卡对象
            try {
                json.put("data", new JSONArray().put(one));
            } catch (JSONException ignored) {
            }
        }
        handleJsonArrayData(json, "data", new BankCardDataBean());
    }
}

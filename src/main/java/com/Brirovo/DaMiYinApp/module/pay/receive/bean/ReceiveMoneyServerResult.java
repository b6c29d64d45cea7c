/*
 * Keeps data as raw JSON so that one result class serves every receive money request, and each
 * caller parses it into its own bean on demand.
 */
package com.Brirovo.DaMiYinApp.module.pay.receive.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 收款/付款请求的返回, data 按请求解析为对应的 bean (无数据时为 null)
 */
public class ReceiveMoneyServerResult extends BaseServerResult {
    private JsonElement data;

    public <T> T getData(Class<T> cls) {
        return data == null || data.isJsonNull() ? null : new Gson().fromJson(data, cls);
    }
}

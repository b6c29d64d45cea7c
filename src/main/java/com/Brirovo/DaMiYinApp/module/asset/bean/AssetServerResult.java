/*
 * Wallet request result that keeps data as raw JSON until a caller asks for it with a target Type.
 */
package com.Brirovo.DaMiYinApp.module.asset.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/** 钱包类请求的返回，data 按调用方给出的类型解析 */
public class AssetServerResult extends BaseServerResult {
    private JsonElement data;

    /** data 为空时返回 null */
    public <T> T getData(Type type) {
        // A fresh Gson parses on each call, and a missing or JSON-null data gives null rather than
        // an exception.
        return data == null || data.isJsonNull() ? null : new Gson().<T>fromJson(data, type);
    }
}

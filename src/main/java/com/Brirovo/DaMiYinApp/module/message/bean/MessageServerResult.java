/*
 * adapterJsonArray gives the base class a fresh MessageCenterServerResult for the "data" JSON
 * object, and getData then exposes it.
 */
package com.Brirovo.DaMiYinApp.module.message.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

/**
 * news_type_list / news_type_detail 的返回结果
 */
public class MessageServerResult extends BaseServerResult {
    private MessageCenterServerResult data;

    public MessageCenterServerResult getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonObjectData(json, "data", new MessageCenterServerResult());
    }
}

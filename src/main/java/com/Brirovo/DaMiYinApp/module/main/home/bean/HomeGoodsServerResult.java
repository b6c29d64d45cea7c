/*
 * adapterJsonArray passes a fresh HomeGoodsDataBean to the base class's handleJsonObjectData for
 * the "data" key.
 */
package com.Brirovo.DaMiYinApp.module.main.home.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

/**
 * 首页数据返回结果
 */
public class HomeGoodsServerResult extends BaseServerResult {
    private HomeGoodsDataBean data;

    public HomeGoodsDataBean getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonObjectData(json, "data", new HomeGoodsDataBean());
    }
}

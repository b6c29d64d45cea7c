/*
 * adapterJsonArray asks the base class to read the "data" key as a JSON array, passing null as its
 * third argument.
 */
package com.Brirovo.DaMiYinApp.module.news.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

import java.util.List;

/**
 * 快讯列表返回结果
 */
public class NewsListServerResult extends BaseServerResult {
    private List<NewsDataBean> data;

    public List<NewsDataBean> getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonArrayData(json, "data", null);
    }
}

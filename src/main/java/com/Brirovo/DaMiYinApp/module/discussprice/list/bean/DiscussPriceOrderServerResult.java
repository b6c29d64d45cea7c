package com.Brirovo.DaMiYinApp.module.discussprice.list.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

import java.util.List;

/**
 * 议价单列表 (demand_list) / 议价单详情 (demand_info) 返回结果
 */
public class DiscussPriceOrderServerResult extends BaseServerResult {
    private List<DiscussPriceOrderDataBean> data;

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonArrayData(json, "data", new DiscussPriceOrderDataBean());
    }
}

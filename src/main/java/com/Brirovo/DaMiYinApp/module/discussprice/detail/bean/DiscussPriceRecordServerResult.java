package com.Brirovo.DaMiYinApp.module.discussprice.detail.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 议价记录 (get_yj_log / quotation_log_list) 返回结果: from (1 出价, 2 报价), price, content, createtime
 */
public class DiscussPriceRecordServerResult extends BaseServerResult {
    private List<Map<String, String>> data;

    public List<Map<String, String>> getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonArrayData(json, "data", null);
    }
}

package com.Brirovo.DaMiYinApp.module.discussprice.detail.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * 议价记录 (get_yj_log / quotation_log_list) 返回结果
 */
public class DiscussPriceRecordServerResult extends BaseServerResult {
    private List<Record> data;

    public List<Record> getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonArrayData(json, "data", null);
    }

    /** 一条议价: 需求方出价 (from 1) 或供应商报价 (from 2) */
    public static class Record extends BaseBean {
        @SerializedName("from")
        private String from;
        @SerializedName("price")
        private String price;
        @SerializedName("content")
        private String content;
        @SerializedName("createtime")
        private String createtime;

        public boolean isFromSupplier() {
            return "2".equals(from);
        }

        public String getPrice() {
            return price;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}

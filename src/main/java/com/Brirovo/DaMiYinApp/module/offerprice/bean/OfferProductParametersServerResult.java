/*
 * Models the reply that describes one product's quotable parameters as three nested beans. The
 * "data" object becomes a ParametersData. Its own adapterJsonArray hands the "params" array on as
 * Parameter beans, and each Parameter in turn hands on its "options" array. Each level only names
 * its key and leaves the parsing to the base class helpers.
 */
package com.Brirovo.DaMiYinApp.module.offerprice.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * 商品报价参数返回结果：商品信息和它的参数（可选项、默认值）
 */
public class OfferProductParametersServerResult extends BaseServerResult {
    private ParametersData data;

    public ParametersData getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        // Unlike the goods-list and count results, this one passes a ParametersData instance,
        // which carries its own nested override for params.
        handleJsonObjectData(json, "data", new ParametersData());
    }

    public static class ParametersData extends BaseBean {
        @SerializedName("goods_id")
        private String goodsId;
        @SerializedName("goods_name")
        private String goodsName;
        @SerializedName("opcat_id")
        private String opcatId;
        /**
         * "1" 平台报价，否则多家供应商报价
         */
        @SerializedName("order_from")
        private String orderFrom;
        /**
         * 促销规格 id，空为无促销
         */
        @SerializedName("spec_id")
        private String specId;
        /**
         * The activity builds one input row per entry and sends its value back under "attr_" plus
         * the entry's key.
         */
        @SerializedName("params")
        private List<Parameter> params;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getOpcatId() {
            return opcatId;
        }

        public String getOrderFrom() {
            return orderFrom;
        }

        public String getSpecId() {
            return specId;
        }

        public List<Parameter> getParams() {
            return params;
        }

        @Override
        protected void adapterJsonArray(JSONObject json) {
            handleJsonArrayData(json, "params", new Parameter());
        }
    }

    /**
     * 一个参数：type 为 "select"（从 options 中选）或 "input"（填写）
     */
    public static class Parameter extends BaseBean {
        private String key;
        private String name;
        private String type;
        /**
         * The JSON key is the Java keyword "default", so it is mapped onto defaultValue.
         */
        @SerializedName("default")
        private String defaultValue;
        private List<Option> options;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        /**
         * Any other type, null included, counts as a free-text parameter, and the activity gives
         * it an input box.
         */
        public boolean isSelect() {
            return "select".equals(type);
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public List<Option> getOptions() {
            return options;
        }

        @Override
        protected void adapterJsonArray(JSONObject json) {
            handleJsonArrayData(json, "options", null);
        }
    }

    public static class Option extends BaseBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}

/*
 * Holds the parsed pay_way response. The outer result hands its "data" object to a DataBean, which
 * in turn expands its "payment" array into PayWay items. The Gson annotations name the JSON keys,
 * and the adapterJsonArray overrides tell the base classes which nested key to expand and with
 * which template bean.
 */
package com.Brirovo.DaMiYinApp.module.pay.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * 结算中心: 订单金额、余额与可用的付款方式
 */
public class PaymentWayServierResult extends BaseServerResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        // A fresh DataBean serves as the template for the data object.
        handleJsonObjectData(json, "data", new DataBean());
    }

    public static class DataBean extends BaseBean {
        @SerializedName("order_sn")
        private String orderSn;
        /**
         * Amounts arrive as strings, so callers must parse them before doing any arithmetic.
         */
        @SerializedName("order_amount")
        private String orderAmount;
        /**
         * 账户余额
         */
        @SerializedName("user_money")
        private String userMoney;
        @SerializedName("payment")
        private List<PayWay> payment;

        public String getOrderSn() {
            return orderSn;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getUserMoney() {
            return userMoney;
        }

        public List<PayWay> getPayment() {
            return payment;
        }

        @Override
        protected void adapterJsonArray(JSONObject json) {
            // Each entry of payment becomes a PayWay, and its pay_code is the value later sent as
            // pay_des.
            handleJsonArrayData(json, "payment", new PayWay());
        }
    }

    public static class PayWay extends BaseBean {
        @SerializedName("pay_code")
        private String payCode;
        @SerializedName("pay_name")
        private String payName;

        public String getPayCode() {
            return payCode;
        }

        public String getPayName() {
            return payName;
        }
    }
}

/*
 * WeChat Pay reply. Gson fills the nested DataBean, whose response object carries the fields
 * needed to build a PayReq.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单结果, data.response 为调起微信支付的参数
 */
public class WeChatPayServeReSult extends BaseServerResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        private PayParams response;

        public PayParams getResponse() {
            return response;
        }
    }

    /**
     * 微信 PayReq 所需参数
     */
    public static class PayParams extends BaseBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the JSON key is mapped to packageValue.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;
    }
}

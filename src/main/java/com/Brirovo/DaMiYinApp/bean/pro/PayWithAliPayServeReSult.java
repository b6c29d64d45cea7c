/*
 * Alipay order reply. The data field is a plain string, not an object.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

/**
 * 支付宝支付下单结果, data 为签名后的订单串, 交给支付宝SDK
 */
public class PayWithAliPayServeReSult extends BaseServerResult {
    private String data;

    public String getData() {
        return data;
    }
}

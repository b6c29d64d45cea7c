package com.Brirovo.DaMiYinApp.util.pay;

import android.app.Activity;

import com.Brirovo.DaMiYinApp.bean.pro.WeChatPayServeReSult;

/**
 * 替身 (stand-in): 支付宝与微信支付的 SDK 无法获得 (计费不重建)。不调起任何支付, 总是答"未支付"。
 */
public final class ThirdPartyPay {

    /** 支付宝: 用服务器签名后的订单串支付; 替身答未支付 (false) */
    public static boolean aliPay(Activity activity, String orderInfo) {
        return false;
    }

    /** 微信: 用服务器给的调起参数支付; 替身答未支付 (false) */
    public static boolean weChatPay(Activity activity, WeChatPayServeReSult.PayParams params) {
        return false;
    }
}

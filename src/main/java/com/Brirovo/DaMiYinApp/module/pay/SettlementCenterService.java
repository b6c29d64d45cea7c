/*
 * Builds the settlement requests on the shared base parameters and posts each one with a numeric
 * request type, which tells the callback which result class was parsed. getPayMethod has to run
 * before generateOrders, because it stores the order id that generateOrders sends. On the balance
 * path, VerificationVerificationCode then confirms the payment, and it identifies the order by its
 * serial number rather than by its id.
 */
package com.Brirovo.DaMiYinApp.module.pay;

import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.PayWithAliPayServeReSult;
import com.Brirovo.DaMiYinApp.bean.pro.WeChatPayServeReSult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardServerResult;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.pay.bean.PaymentWayServierResult;
import com.Brirovo.DaMiYinApp.util.MD5Util;

import java.util.Map;

/**
 * 结算中心请求: 付款方式 (0), 支付 (1 余额, 2 支付宝, 3 微信), 确认余额支付 (7), 银行卡 (6)
 */
public class SettlementCenterService extends BaseWebService {
    /** 确认余额支付(验证码 + 支付密码)的请求类型, 结果由界面的 onRequestFinish 处理 */
    public static final int VERIFY_PAY = 7;
    /** getPayMethod 查询的订单, 支付时一并提交 */
    private String mOrderId;

    public SettlementCenterService(IServerResultCallback callback) {
        super(callback);
    }

    public void getPayMethod(String orderId) {
        mOrderId = orderId;
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "pay_way");
        params.put("order_id", orderId);
        // Request type 0 marks the result as a PaymentWayServierResult.
        post(RequestApiManager.getInstance().getOrderApi(), params, PaymentWayServierResult.class, 0);
    }

    /**
     * @param payDes 付款方式 pay_code: balance 余额 (服务器发送验证码), alipay 支付宝, wxpay 微信
     */
    public void generateOrders(String useScore, double useBalance, String useUserCoupon, double orderAmount, String payDes) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "pay_order");
        params.put("order_id", mOrderId);
        params.put("use_score", useScore);
        params.put("use_balance", useBalance);
        params.put("use_user_coupon", useUserCoupon);
        params.put("order_amount", orderAmount);
        params.put("pay_des", payDes);
        String url = RequestApiManager.getInstance().getOrderApi();
        // The pay code picks both the result class and the request type: alipay gives 2 and wxpay
        // gives 3. Anything else, including balance or a null code, falls to the common result
        // with type 1. Calling equals on the literal keeps a null payDes from throwing.
        if ("alipay".equals(payDes)) {
            post(url, params, PayWithAliPayServeReSult.class, 2);
        } else if ("wxpay".equals(payDes)) {
            post(url, params, WeChatPayServeReSult.class, 3);
        } else {
            post(url, params, CommonServerResult.class, 1);
        }
    }

    public void getBankCardListData() {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "bank_card_list");
        // Bank cards come from the user API, not the order API, under request type 6.
        post(RequestApiManager.getInstance().getUserApi(), params, BankCardServerResult.class, 6);
    }

    /**
     * @param payCode     短信验证码
     * @param payPassword 输入的支付密码, 以 MD5 提交
     */
    public void VerificationVerificationCode(String orderSn, String payCode, String payPassword) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "pay_verify");
        params.put("order_sn", orderSn);
        params.put("code", payCode);
        // The password goes into the request only as its MD5 digest, while the code is sent as
        // given.
        params.put("pay_password", MD5Util.getMD5Str(payPassword));
        post(RequestApiManager.getInstance().getOrderApi(), params, CommonServerResult.class, VERIFY_PAY);
    }
}

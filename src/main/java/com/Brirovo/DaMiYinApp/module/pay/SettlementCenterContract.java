/*
 * Declares the MVP pair for the settlement screen. The presenter asks for payment ways, the bank
 * card list, order payment and code verification. The view gets one callback per successful
 * outcome, such as the signed Alipay string or the WeChat pay parameters.
 */
package com.Brirovo.DaMiYinApp.module.pay;

import com.Brirovo.DaMiYinApp.bean.pro.WeChatPayServeReSult;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.pay.bean.PaymentWayServierResult;

import java.util.List;

/**
 * 结算中心
 */
public class SettlementCenterContract {

    interface IView extends IMvpView {
        /**
         * 余额支付成功
         */
        void BalanceOrderSuccess();

        /**
         * @param orderInfo   签名后的支付宝订单串
         * @param requestType 2 或 5
         */
        void AlipayOrderSuccess(String orderInfo, int requestType);

        void WEChATOrderSuccess(WeChatPayServeReSult.PayParams payParams);

        void onPaymentWayResult(PaymentWayServierResult.DataBean data);

        void InitializeTheBankCardList(List<BankCardDataBean> data);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void getPaymentWay(String orderId);

        /**
         * useBalance and orderAmount are amounts, and payDes is a pay code taken from the returned
         * payment ways.
         */
        void generateOrders(String useScore, double useBalance, String useUserCoupon, double orderAmount, String payDes);

        void getBankCardListData();

        void VerificationVerificationCode(String orderSn, String payCode, String payPassword);
    }
}

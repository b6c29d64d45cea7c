/*
 * Presenter for the settlement center screen. Each public method forwards one request to a
 * SettlementCenterService that is built with this presenter. Results arrive in onSuccess or
 * onError with an integer request type. onSuccess casts the result to the server result class for
 * that type and hands its data to the matching view method. onError only shows the server message.
 * Both return early when no view is attached.
 */
package com.Brirovo.DaMiYinApp.module.pay;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.PayWithAliPayServeReSult;
import com.Brirovo.DaMiYinApp.bean.pro.WeChatPayServeReSult;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.pay.bean.PaymentWayServierResult;

import java.util.List;

//结算中心的presenter

public class SettlementCenterPresenter extends BasePresenter<SettlementCenterContract.IView>
        implements SettlementCenterContract.IPresenter {

    /**
     * Created with this presenter as its constructor argument when the presenter is constructed,
     * so it exists before any request method runs.
     */
    private SettlementCenterService mService = new SettlementCenterService(this);

    /**
     * 获取付款方式
     *
     * @param orderId
     */
    @Override
    public void getPaymentWay(String orderId) {
        // Type 0 pairs with the case in onSuccess that reads a PaymentWayServierResult.
        mergeRequestAction(0);
        mService.getPayMethod(orderId);
    }

    /**
     * 提交订单
     *
     * @param useScore
     * @param useBalance
     * @param useUserCoupon
     * @param orderAmount
     * @param payDes
     */
    @Override
    public void generateOrders(String useScore, double useBalance, String useUserCoupon, double orderAmount, String payDes) {
        setNeedShowLoading(true);
        mService.generateOrders(useScore, useBalance, useUserCoupon, orderAmount, payDes);
    }

    /**
     * 获取银行卡列表数据
     */
    @Override
    public void getBankCardListData() {
        // Type 6 pairs with the bank card case in onSuccess, which reads the list through
        // getDataList.
        mergeRequestAction(6);
        mService.getBankCardListData();
    }

    //点击确认支付，发送验证码
    @Override
    public void VerificationVerificationCode(String orderSn, String payCode,String payPassword) {
        setNeedShowLoading(true);
        mService.VerificationVerificationCode(orderSn, payCode, payPassword);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        // The base handling runs before the attachment check, so it still happens after the view
        // has gone.
        super.onSuccess(requestType, result);
        if (!isViewAttached()) return;
        switch (requestType) {
            case 1:
                //用余额支付
                getView().BalanceOrderSuccess();
                break;
            // Types 2 and 5 both deliver Alipay data. requestType is passed on so the view can
            // tell the two apart.
            case 2:
                PayWithAliPayServeReSult payWithAliPayServeReSult = (PayWithAliPayServeReSult) result;
                getView().AlipayOrderSuccess(payWithAliPayServeReSult.getData(),requestType);
                break;
            case 5:
                getView().AlipayOrderSuccess(((PayWithAliPayServeReSult) result).getData(),requestType);
                break;
            case 3:
                WeChatPayServeReSult weChatPayServeReSult = (WeChatPayServeReSult) result;
                // The WeChat payload sits one level deeper, under getData().getResponse().
                getView().WEChATOrderSuccess(weChatPayServeReSult.getData().getResponse());
                break;
            case 0:
                getView().onPaymentWayResult(((PaymentWayServierResult) result).getData());
                break;
            case 6:
                List<BankCardDataBean> data = ((BankCardServerResult) result).getDataList();
                getView().InitializeTheBankCardList(data);
                // A type with no case here, such as 4, is ignored.
                break;
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        if (!isViewAttached()) return;
        // A null result carries no message, so nothing is shown.
        if (result != null)
            showToast(result.getMessage());
    }
}

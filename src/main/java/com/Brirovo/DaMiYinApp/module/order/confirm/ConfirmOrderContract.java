/*
 * Declares the confirm-order screen's contracts. The view reacts to an out-of-stock prompt, a
 * placed order, refreshed order info and the move to address entry. The presenter submits the
 * order, checks an address against a list and fetches the order info again.
 */
package com.Brirovo.DaMiYinApp.module.order.confirm;

import com.Brirovo.DaMiYinApp.bean.pro.ConfirmationDataBean;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 确认订单
 */
public class ConfirmOrderContract {

    interface IView extends IMvpView {
        /**
         * 所选地区暂时缺货, 提示更换收货地址
         */
        void prompt();

        void successfullyOrdered(ConfirmationDataBean data);

        void onGetConfirmOrderInfoResult(DiscussPriceOrderedDataBean response);

        /**
         * 跳到收货地址界面
         */
        void goNextView();
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void submitConfirmOrder(Map<String, Object> map);

        boolean conflictAddress(ArrayList<String> addressList, String address);

        void getConfirmOrderInfo(String qId, String supplierId, String gsId);
    }
}

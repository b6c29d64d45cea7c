/*
 * Declares the view, presenter and model interfaces for the order detail screen. The view and
 * presenter also extend the bargaining history contract, so one presenter and one activity handle
 * both the order info and its log.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.detail;

import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.discussprice.history.DiscussPriceHistoryContract;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderDataBean;

import java.util.Map;

/**
 * 议价单详情
 */
public class DiscussPriceOrderDetailContract {

    interface IView extends IMvpView, DiscussPriceHistoryContract.IView {
        /**
         * Called with the single order taken from the first element of the detail reply.
         */
        void initOrderInfo(DiscussPriceOrderDataBean data);
    }

    interface IPresenter extends IMvpPresenter<IView>, DiscussPriceHistoryContract.IPresenter {
        void getOrderInfo(String discussPriceId);

        void cancelOrder(String discussPriceId);
    }

    /**
     * The model covers more than the presenter uses: submitting bids, buying a record, placing
     * orders, and submitting or cancelling custom price discussions.
     */
    public interface IModel extends IMvpModel {
        void getOrderInfo(String discussPriceId);

        void submitDiscussPrice(Map<String, Object> params);

        void buyNow(String discussPriceId, String discussPriceRecordId);

        void orderRequest(Map<String, Object> params);

        void submitCustomPriceDiscuss(String customPriceId, String money, String content, String expect);

        void cancelCustomPriceDiscuss(String customPriceId);
    }
}

/*
 * Declares the order list view, which either replaces or appends a page of order records. It also
 * declares the presenter that loads own or sale order pages and runs per-order actions: confirm
 * receipt, cancel, ship and rice gold exchange.
 */
package com.Brirovo.DaMiYinApp.module.order.list;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderInfoBean;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListContract {

    interface IView extends IMvpView {
        void initOrderListData(List<OrderInfoBean> data);

        void initMoreOrderListData(List<OrderInfoBean> data);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        /**
         * userType and isBroker narrow the list for salesmen and brokers. The list service sends
         * user_type only when it is non-empty.
         */
        void getOrderListData(String type, String userType, String searchKey, boolean isBroker);

        void loadMoreOrderListData(String type, String userType, String searchKey, boolean isBroker);

        void getSaleOrderListData(String type, String searchKey);

        void loadSaleMoreOrderListData(String type, String searchKey);

        void confirmReceiptOrder(String orderId);

        void cancelOrder(String orderId);

        void sendGoods(String orderSn);

        void changeRiceGold(String orderSn, String credit);
    }
}

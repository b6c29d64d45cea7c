/*
 * Pairs the order-detail view, which receives one parsed detail record to show, with the presenter
 * that requests that record by order id.
 */
package com.Brirovo.DaMiYinApp.module.order.detail;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.order.detail.bean.OrderDetailDataBean;

/**
 * 订单详情
 */
public class OrderDetailContract {

    interface IView extends IMvpView {
        void initOrderDetail(OrderDetailDataBean data);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void getOrderDetail(String orderId);
    }
}

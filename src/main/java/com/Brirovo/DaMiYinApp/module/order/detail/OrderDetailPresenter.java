/*
 * Requests one order's detail through its own order service and hands the parsed record to the
 * attached view. On failure it only shows the server's message as a toast.
 */
package com.Brirovo.DaMiYinApp.module.order.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.order.detail.bean.OrderDetailServerResult;
import com.Brirovo.DaMiYinApp.module.order.list.OrderListService;

/**
 * 订单详情
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.IView> implements OrderDetailContract.IPresenter {

    private final OrderListService mOrderService = new OrderListService(this);

    @Override
    public void getOrderDetail(String orderId) {
        // Asks the base presenter to show a loading indicator for this request before it is sent.
        setNeedShowLoading(true);
        mOrderService.getOrderDetail(orderId);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        if (isViewAttached()) {
            // The cast holds because getOrderDetail, which asks for an OrderDetailServerResult, is
            // the only request this presenter's service sends. Results arriving after the view
            // detaches are dropped.
            getView().initOrderDetail(((OrderDetailServerResult) result).getData());
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        if (result != null) {
            // A null error result carries no server message, so no toast is shown.
            showToast(result.getMessage());
        }
    }
}

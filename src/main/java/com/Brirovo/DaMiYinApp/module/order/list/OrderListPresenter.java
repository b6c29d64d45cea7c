/*
 * Sends order-list requests and order actions through OrderListService and turns its numbered
 * callbacks into view updates. One page counter is shared by the regular and sale lists: each
 * first-page call resets it to 1, and each successful non-empty page advances it, so load-more
 * requests ask for the page after the last one shown. Callback types 0 and 4 are handled as first
 * pages, 1 and 5 as further pages, and 2, 3, 6 and 7 as actions whose server message is toasted.
 */
package com.Brirovo.DaMiYinApp.module.order.list;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.event.NewMessageEvent;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderInfoBean;
import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderListServerResult;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 订单列表
 */
public class OrderListPresenter extends BasePresenter<OrderListContract.IView> implements OrderListContract.IPresenter {

    /**
     * The service gets this presenter as its callback target; results come back through onSuccess
     * and onError.
     */
    private final OrderListService mOrderListService = new OrderListService(this);
    /**
     * Next page to request. Starts at 1 and only grows until the next first-page call.
     */
    private int mCurrentPage = 1;

    @Override
    public void getOrderListData(String type, String userType, String searchKey, boolean isBroker) {
        setNeedShowLoading(true);
        // For example, after pages 1 and 2 have loaded the counter is 3; a tab click or pull-down
        // resets it to 1.
        mCurrentPage = 1;
        mOrderListService.getOrderListData(mCurrentPage, type, userType, searchKey, isBroker);
    }

    @Override
    public void loadMoreOrderListData(String type, String userType, String searchKey, boolean isBroker) {
        // No loading indicator and no reset: this asks for whatever page the counter holds.
        mOrderListService.getOrderListData(mCurrentPage, type, userType, searchKey, isBroker);
    }

    @Override
    public void getSaleOrderListData(String type, String searchKey) {
        setNeedShowLoading(true);
        mCurrentPage = 1;
        mOrderListService.getSaleOrderListData(mCurrentPage, type, searchKey);
    }

    @Override
    public void loadSaleMoreOrderListData(String type, String searchKey) {
        mOrderListService.getSaleOrderListData(mCurrentPage, type, searchKey);
    }

    @Override
    public void confirmReceiptOrder(String orderId) {
        setNeedShowLoading(true);
        mOrderListService.confirmReceiptOrder(orderId);
    }

    @Override
    public void cancelOrder(String orderId) {
        setNeedShowLoading(true);
        mOrderListService.cancelOrder(orderId);
    }

    @Override
    public void sendGoods(String ordersn) {
        setNeedShowLoading(true);
        mOrderListService.sendGoods(ordersn);
    }

    @Override
    public void changeRiceGold(String ordersn, String credit) {
        setNeedShowLoading(true);
        mOrderListService.changeRiceGold(ordersn, credit);
    }

    @Override
    public void onSuccess(int type, @NonNull BaseServerResult result) {
        super.onSuccess(type, result);
        // Results that arrive after the view has gone are dropped.
        if (!isViewAttached()) {
            return;
        }
        switch (type) {
            case 0:
            case 4:
                OrderListServerResult orderListResult = (OrderListServerResult) result;
                List<OrderInfoBean> orderInfoList = orderListResult.getData();

                // Posted on every successful first-page load so the fragment can show or clear the
                // dot on its finished tab.
                boolean hasNewMessage = orderListResult.hasNewMessage();
                EventBus.getDefault().post(new NewMessageEvent("2", hasNewMessage));

                // The counter moves only when the page had items. For example, page 1 with 10
                // orders leaves it at 2, so the next load-more asks for page 2.
                if (!ArrayUtil.isEmpty(orderInfoList)) {
                    mCurrentPage++;
                }
                getView().initOrderListData(orderInfoList);
                break;
            case 1:
            case 5:
                List<OrderInfoBean> moreData = ((OrderListServerResult) result).getData();
                // An empty page shows a toast and returns without updating the view. The counter
                // is unchanged, so the next pull-up asks for the same page again.
                if (ArrayUtil.isEmpty(moreData)) {
                    showToast(R.string.order_list_no_more_data);
                    return;
                } else {
                    mCurrentPage++;
                }
                getView().initMoreOrderListData(moreData);
                break;
            case 2:
            case 3:
            case 6:
            case 7:
                showToast(result.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int requestCode, @Nullable BaseServerResult result) {
        super.onError(requestCode, result);
        switch (requestCode) {
            case 0:
            case 4:
                // A failed first page hands the view a null list in place of data.
                getView().initOrderListData(null);
                break;
            case 2:
            case 3:
            case 6:
            case 7:
                // The error result may be null; the toast is shown only when it exists.
                if (result != null) {
                    showToast(result.getMessage());
                }
                break;
            default:
                break;
        }
    }
}

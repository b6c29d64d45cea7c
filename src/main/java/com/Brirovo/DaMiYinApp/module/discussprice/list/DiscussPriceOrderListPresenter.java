/*
 * Pages through the order list. mCurrentPage is the next page to request; a fresh load resets it
 * to 1, and it only advances when a reply carries items. mRequestPage records which page the
 * request in flight asked for, because every page reply uses the same code. A first-page reply
 * replaces the list and posts a NewMessageEvent; later pages either append their items or show a
 * no-more-data toast.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.list;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.event.NewMessageEvent;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.discussprice.DiscussPriceWebService;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderServerResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 议价单列表: 每页都是 code 0, 按请求的页码区分
 */
public class DiscussPriceOrderListPresenter extends BasePresenter<DiscussPriceOrderListContract.IView>
        implements DiscussPriceOrderListContract.IPresenter {

    private final DiscussPriceWebService mWebService = new DiscussPriceWebService(this);
    private int mCurrentPage = 1;
    private int mRequestPage;

    @Override
    public void getDiscussPriceOrderList(String orderState) {
        setNeedShowLoading(true);
        // Resetting here makes a fresh load always ask for page 1, even after earlier pull-ups.
        mCurrentPage = 1;
        loadMoreDiscussPriceOrderList(orderState);
    }

    @Override
    public void loadMoreDiscussPriceOrderList(String orderState) {
        // The page is recorded before sending, so onSuccess and onError know which page the reply
        // belongs to.
        mRequestPage = mCurrentPage;
        mWebService.getDiscussPriceOrderList(orderState, mCurrentPage, null);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        if (!isViewAttached()) {
            return;
        }
        DiscussPriceOrderServerResult listResult = (DiscussPriceOrderServerResult) result;
        // Example: page 1 returns 10 items and the counter moves to 2. Page 2 then comes back
        // empty, so the counter stays at 2 and the next pull-up asks for page 2 again.
        if (!listResult.getData().isEmpty()) {
            mCurrentPage++;
        }
        if (mRequestPage == 1) {
            // Posted on every first-page reply and carries the has_new flag.
            EventBus.getDefault().post(new NewMessageEvent("1", listResult.hasNewMessage()));
            getView().initDiscussPriceOrderList(listResult.getData());
        } else if (listResult.getData().isEmpty()) {
            showToast(R.string.order_list_no_more_data);
        } else {
            getView().addDiscussPriceOrderList(listResult.getData());
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        if (result != null) {
            showToast(result.getMessage());
        }
        // Only a failed first page clears the list; a failed later page leaves the rows already
        // shown.
        if (isViewAttached() && mRequestPage == 1) {
            getView().initDiscussPriceOrderList(null);
        }
    }
}

/*
 * Forwards detail requests to a DiscussPriceWebService and routes every success back to the view.
 * Request type 100 is the order info. A DiscussPriceRecordServerResult is the history. Any other
 * reply is taken as the cancel result, which shows the server message and fetches the order again.
 * An error only shows the server message, when there is one.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.discussprice.DiscussPriceWebService;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceRecordServerResult;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderServerResult;

/**
 * 议价单详情 (code 100); 议价记录和取消都是 code 0, 按结果类区分
 */
public class DiscussPriceOrderDetailPresenter extends BasePresenter<DiscussPriceOrderDetailContract.IView>
        implements DiscussPriceOrderDetailContract.IPresenter {

    private final DiscussPriceWebService mWebService = new DiscussPriceWebService(this);
    /**
     * Holds the id from the last getOrderInfo call so the cancel reply can refresh that same
     * order.
     */
    private String mDiscussPriceId;

    @Override
    public void getOrderInfo(String discussPriceId) {
        mDiscussPriceId = discussPriceId;
        mWebService.getOrderInfo(discussPriceId);
    }

    @Override
    public void getDiscussPriceHistory(String discussPriceId, String shopId) {
        mWebService.getDiscussPriceHistory(discussPriceId, shopId);
    }

    @Override
    public void cancelOrder(String discussPriceId) {
        setNeedShowLoading(true);
        // Only the cancel request turns the loading indicator on; it calls handleOrder with type
        // 1.
        mWebService.handleOrder(discussPriceId, 1);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        // super.onSuccess has already run at this point, so a detached view only skips the view
        // updates.
        if (!isViewAttached()) {
            return;
        }
        if (requestType == 100) {
            // Only the first element of the detail list is used, so the reply must contain at
            // least one order.
            getView().initOrderInfo(((DiscussPriceOrderServerResult) result).getData().get(0));
        } else if (result instanceof DiscussPriceRecordServerResult) {
            getView().initDiscussPriceHistory(((DiscussPriceRecordServerResult) result).getData());
        } else {
            showToast(result.getMessage());
            // The order is fetched again so the status and the button bar reflect the
            // cancellation.
            getOrderInfo(mDiscussPriceId);
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}

/*
 * Drives the custom-price order screen: each user action hands a request to one of two services
 * that report back to this presenter, and most actions first turn on the loading indicator. Order
 * info, close, delete and submit go through CustomPriceOrderService, while discussion submit,
 * confirm, cancel and history go through DiscussPriceWebService. Replies arrive in onSuccess and
 * onError, keyed by request code, and are dropped when no view is attached. Codes 0, 1 and 10
 * deliver typed data to the view, while codes 11 and 12 only toast the server message.
 */
package com.Brirovo.DaMiYinApp.module.customprice.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataSeverResult;
import com.Brirovo.DaMiYinApp.module.discussprice.DiscussPriceWebService;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedServerResult;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceRecordServerResult;

public class CustomPriceOrderPresenter extends BasePresenter<CustomPriceOrderContract.IView>
        implements CustomPriceOrderContract.IPresenter {

    /**
     * Both services are built with this presenter as their callback, so their replies share one
     * request-code switch; the codes used here must not collide between them.
     */
    private CustomPriceOrderService mService;
    private DiscussPriceWebService mDiscussPriceService;

    public CustomPriceOrderPresenter() {
        mService = new CustomPriceOrderService(this);
        mDiscussPriceService = new DiscussPriceWebService(this);
    }

    @Override
    public void getCustomPriceOrderInfo(String customPriceId) {
        setNeedShowLoading(true);
        mService.getCustomPriceOrderInfo(customPriceId);
    }

    @Override
    public void closeCustomPriceOrder(String customPriceId) {
        setNeedShowLoading(true);
        mService.closeCustomPriceOrder(customPriceId);
    }

    @Override
    public void deleteCustomPriceOrder(String customPriceId) {
        setNeedShowLoading(true);
        mService.deleteCustomPriceOrder(customPriceId);
    }

    @Override
    public void submitCustomPriceOrder(String customPriceId, String remark) {
        setNeedShowLoading(true);
        mService.submitCustomPriceOrder(customPriceId, remark);
    }

    @Override
    public void submitCustomPriceDiscuss(String customPriceId, String money, String content, String expect) {
        setNeedShowLoading(true);
        mDiscussPriceService.submitCustomPriceDiscuss(customPriceId, money, content, expect);
    }

    @Override
    public void confirmCustomPriceDiscuss(String customPriceId) {
        setNeedShowLoading(true);
        // Passing three nulls makes the service send only act and yjid, because it skips empty
        // fields. A confirm is therefore an add_quotation_log call with no price, content or
        // expected days.
        mDiscussPriceService.submitCustomPriceDiscuss(customPriceId, null, null, null);
    }

    @Override
    public void cancelCustomPriceDiscuss(String customPriceId) {
        setNeedShowLoading(true);
        mDiscussPriceService.cancelCustomPriceDiscuss(customPriceId);
    }

    @Override
    public void getCustomPriceHistory(String customPriceId) {
        // Unlike the other actions, this does not set the loading flag, so fetching history shows
        // no loading indicator.
        mDiscussPriceService.getCustomPriceDiscussPriceHistory(customPriceId);
    }

    @Override
    public void onSuccess(int requestCode, @NonNull BaseServerResult result) {
        // super runs before the attach check, so base-class handling still happens after the view
        // is gone.
        super.onSuccess(requestCode, result);
        if (!isViewAttached()) {
            return;
        }
        switch (requestCode) {
            case 0:
                // 获取信息成功
                CustomPriceOrderDataSeverResult dataResult = (CustomPriceOrderDataSeverResult) result;
                getView().onRequestOrderInfoResult(dataResult.getData());
                break;
            case 1:
                // 议价记录
                getView().onHistoryResult(((DiscussPriceRecordServerResult) result).getData());
                break;
            case 10:
                // 设置下单result
                DiscussPriceOrderedServerResult discussPriceOrderedResult = (DiscussPriceOrderedServerResult) result;
                DiscussPriceOrderedDataBean data = discussPriceOrderedResult.getData();
                getView().onSubmitOrderResult(data, result.getMessage());
                break;
            // Code 11 is the quotation discussion submit and code 12 is its cancel; neither passes
            // data on, and both only show the message.
            case 11:
            case 12:
                showToast(result.getMessage());
                break;
        }
    }

    @Override
    public void onError(int requestCode, @Nullable BaseServerResult result) {
        super.onError(requestCode, result);
        if (!isViewAttached()) {
            return;
        }
        switch (requestCode) {
            case 10:
                // 设置下单result，主要是为了显示下单失败原因
                getView().onSubmitOrderResult(null, result == null ? "" : result.getMessage());
                break;
            default:
                // Other errors with no result object show nothing.
                if (result != null) {
                    showToast(result.getMessage());
                }
                break;
        }
    }
}

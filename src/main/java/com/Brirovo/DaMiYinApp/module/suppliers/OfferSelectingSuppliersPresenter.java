/*
 * Presenter for the supplier-selection screen. It passes supplier-list, order, custom-price and
 * discuss-price requests to a service object, which calls back into this presenter. Each result is
 * then sent to a view callback chosen by request ID. A page counter, shared by the first load and
 * load-more, sets which page the service fetches next. getSupplierList resets that counter, so it
 * must start the list before loadMoreSupplier continues from it.
 */
package com.Brirovo.DaMiYinApp.module.suppliers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.SelectingSuppliersServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.SuppliersPriceDataBean;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataSeverResult;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedServerResult;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceSubmitServerResult;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;

import java.util.Map;

public class OfferSelectingSuppliersPresenter extends BasePresenter<OfferSelectSuppliersContract.IView> implements OfferSelectSuppliersContract.IPresenter{
    /**
     * Next page to request. It starts at 1 and only moves on after a page that came back with at
     * least one supplier price.
     */
    private int mCurrentPage=1;
    /**
     * The service gets this presenter, so its responses arrive in onSuccess and onError below.
     */
    private final OfferSelectingSuppliersService mSuppliersService = new OfferSelectingSuppliersService(this);
    OfferSelectingSuppliersPresenter() {
    }

    public void setCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    @Override
    public void onSuccess(int requestID, @NonNull BaseServerResult result) {
        super.onSuccess(requestID, result);
        // The view may have been detached while the request was running; without this check
        // getView() would be called with no screen left to update.
        if(!isViewAttached()){
            return;
        }

        SuppliersPriceDataBean data;
        switch (requestID){
            case 0: // get supplier list
                data = ((SelectingSuppliersServerResult)result).getData();
                if(data != null && !ArrayUtil.isEmpty(data.getSupplier_prices())){
                    // Example: the first load asks for page 1; if that page has entries the
                    // counter becomes 2, so the next loadMoreSupplier asks for page 2. An empty
                    // page leaves the counter as it is, so a retry fetches the same page again.
                    mCurrentPage++;
                }
                getView().onInitSupplierList(data);
                break;
            case 1: // load more suppliers
                data = ((SelectingSuppliersServerResult)result).getData();
                if(data != null){
                    if(!ArrayUtil.isEmpty(data.getSupplier_prices())){
                        mCurrentPage++;
                    }
                    getView().onLoadMoreSupplier(data);
                } else {
                    // The view is still called, with null, so every load-more response reaches it.
                    getView().onLoadMoreSupplier(null);
                }
                break;
            case 2: // submit order
                getView().onSubmitOrderResult(((DiscussPriceOrderedServerResult)result).getData());
                break;
            case 3: // submit custom price
                getView().onSubmitCustomPriceResult(((CustomPriceOrderDataSeverResult)result).getData());
                break;
            case 4: // submit discuss price
                getView().onSubmitDiscussPriceResult((DiscussPriceSubmitServerResult)result);
                break;
        }
    }

    @Override
    public void onError(int requestID, @Nullable BaseServerResult result) {
        super.onError(requestID, result);
        if(!isViewAttached()){
            return;
        }
        // A failed discuss-price submission still hands its result to the view; the message toast
        // below is then shown as for any other failed request with a result.
        if(requestID == 4 && result instanceof DiscussPriceSubmitServerResult){
            getView().onSubmitDiscussPriceResult((DiscussPriceSubmitServerResult) result);
        }
        if(result != null){
            showToast(result.getMessage());
        }
    }

    @Override
    public void submitDiscussPrice(Map<String, Object> queryParams) {
        setNeedShowLoading(true);
        mSuppliersService.submitDiscussPrice(queryParams);
    }

    @Override
    public void submitCustomPrice(Map<String, Object> queryParams) {
        setNeedShowLoading(true);
        mSuppliersService.submitCustomPrice(queryParams);
    }

    @Override
    public void getSupplierList(Map<String, Object> queryParams) {
        setNeedShowLoading(true);
        // A fresh list always starts again from page 1, dropping any progress from earlier
        // load-more calls.
        mCurrentPage = 1;
        mSuppliersService.getSupplierList(mCurrentPage, queryParams);
    }

    @Override
    public void loadMoreSupplier(Map<String, Object> queryParams) {
        // Unlike the other requests, this one asks for no loading indicator; the page is whatever
        // the last successful response left in mCurrentPage.
        mSuppliersService.getSupplierList(mCurrentPage, queryParams);
    }

    @Override
    public void submitOrder(Map<String, Object> queryParams) {
        setNeedShowLoading(true);
        mSuppliersService.submitOrder(queryParams);
    }
}

/*
 * Sends category list loads to an OfferProductParametersModel that reports back to this presenter.
 * The view gets the parsed goods list on success or null on error, and on error the server message
 * is shown as a toast when a result came back.
 */
package com.Brirovo.DaMiYinApp.module.main.home.category;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceGoodsServerResult;
import com.Brirovo.DaMiYinApp.module.offerprice.detail.OfferProductParametersModel;

/**
 * 品类商品列表 presenter
 */
public class CategoryListPresenter extends BasePresenter<CategoryListContract.IView> implements CategoryListContract.IPresenter {
    private final OfferProductParametersModel mModel = new OfferProductParametersModel(this);

    @Override
    public void loadCategoryList(String categoryId) {
        mModel.loadCategoryList(categoryId);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        if (isViewAttached()) {
            // The cast assumes each success is an OfferPriceGoodsServerResult, since
            // loadCategoryList is the only request this presenter starts.
            getView().initCategoryData(((OfferPriceGoodsServerResult) result).getData());
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        // Once the view has detached, nothing reaches it, not even the toast.
        if (isViewAttached()) {
            getView().initCategoryData(null);
            if (result != null) {
                showToast(result.getMessage());
            }
        }
    }
}

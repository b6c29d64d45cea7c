/*
 * Forwards the home load to a HomeTabService that reports back to this presenter. Each reply
 * becomes one initHomeGoodsData call on the attached view: the parsed data on success, null on
 * error.
 */
package com.Brirovo.DaMiYinApp.module.main.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.main.home.bean.HomeGoodsServerResult;

/**
 * 首页 presenter：加载首页商品、品类、快讯、频道
 */
public class HomeTabPresenter extends BasePresenter<HomeTabContract.IView> implements HomeTabContract.IPresenter {
    private final HomeTabService mService = new HomeTabService(this);

    @Override
    public void loadHomeGoodsData() {
        mService.getHomeGoodsData();
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        if (isViewAttached()) {
            // The cast assumes every success here is a HomeGoodsServerResult, which holds because
            // loadHomeGoodsData is the only request this presenter starts.
            getView().initHomeGoodsData(((HomeGoodsServerResult) result).getData());
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        if (isViewAttached()) {
            // 失败时按无数据显示（只有"全部商品"）
            getView().initHomeGoodsData(null);
            if (result != null) {
                // The toast needs a non-null result, while the view reset above runs even when the
                // error arrives without one.
                showToast(result.getMessage());
            }
        }
    }
}

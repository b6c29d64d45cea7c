/*
 * Borrows HomeTabService for its getNewsList request, with this presenter as the callback. The
 * view gets the parsed list on success or null on error, and any returned message is shown as a
 * toast while the view is attached.
 */
package com.Brirovo.DaMiYinApp.module.news;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.main.home.HomeTabService;
import com.Brirovo.DaMiYinApp.module.news.bean.NewsListServerResult;

/**
 * 快讯列表 presenter
 */
public class NewsListPresenter extends BasePresenter<NewsListContract.IView> implements NewsListContract.IPresenter {
    private final HomeTabService mService = new HomeTabService(this);

    @Override
    public void loadNewsList() {
        mService.getNewsList();
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        if (isViewAttached()) {
            // The cast holds because loadNewsList is the only request this presenter starts.
            getView().initNewsList(((NewsListServerResult) result).getData());
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        if (isViewAttached()) {
            getView().initNewsList(null);
            if (result != null) {
                showToast(result.getMessage());
            }
        }
    }
}

/*
 * Asks AcService for the verification status. When the reply carries user data, the status is
 * stored in UserSharedPref before it is passed to the view. Errors show the server message.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.LoginDataBean;
import com.Brirovo.DaMiYinApp.bean.pro.LoginServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

/**
 * 认证状态 presenter
 */
public class AcPresenter extends BasePresenter<AcContract.IView> implements AcContract.IPresenter {
    private final AcService mService = new AcService(this);

    @Override
    public void getAcStatus() {
        mService.getAcStatus();
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        LoginDataBean data = ((LoginServerResult) result).getData();
        // A reply without user data changes neither the cache nor the screen and shows no message.
        if (data == null) {
            return;
        }
        // 服务器的状态也存入缓存：钱包提现、下单按缓存判断
        UserSharedPref.getInstance().setStatus(data.getStatus());
        // The cache is written even when no view is attached, so the stored status stays current
        // after the screen closes.
        if (isViewAttached()) {
            getView().updateAcStatus(data.getStatus());
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        // A null result has no message to show.
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}

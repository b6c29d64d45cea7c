/*
 * Forwards wallet screen actions to AssetService, and bank card detail and unbind to
 * BankCardService, both of which report back to this presenter as their callback. Each action
 * turns on the loading indicator first. A success is handed to the attached view with its request
 * code, and a failure that carries a server result shows its message as a toast.
 */
package com.Brirovo.DaMiYinApp.module.asset;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.BankCardService;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.util.MD5Util;

import java.io.File;

/** 钱包简单界面的 Presenter：成功交给界面，失败提示服务器信息 */
public class AssetPresenter extends BasePresenter<AssetContract.IView> implements AssetContract.IPresenter {

    /**
     * Both services are built with this presenter as the callback, so their results arrive in
     * onSuccess and onError below.
     */
    private final AssetService mService = new AssetService(this);
    private final BankCardService mBankCardService = new BankCardService(this);

    @Override
    public void request(int requestType) {
        setNeedShowLoading(true);
        mService.request(requestType);
    }

    @Override
    public void exchangeRiceGold(String amount) {
        setNeedShowLoading(true);
        mService.exchangeRiceGold(amount);
    }

    @Override
    public void submitVoucher(String amount, File image) {
        setNeedShowLoading(true);
        mService.submitVoucher(amount, image);
    }

    /** 与登录密码一样只传 MD5 */
    @Override
    public void checkPayPassword(String payPassword) {
        setNeedShowLoading(true);
        mService.checkPayPassword(MD5Util.getMD5Str(payPassword));
    }

    @Override
    public void getBankCardInfo(String bankCardId) {
        setNeedShowLoading(true);
        mBankCardService.getBankCardInfo(bankCardId);
    }

    @Override
    public void deleteBankCard(String bankCardId) {
        setNeedShowLoading(true);
        mBankCardService.deleteBankCard(bankCardId);
    }

    /**
     * The base class runs first; if the view has already detached, the result is dropped rather
     * than passed to a missing view.
     */
    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        if (isViewAttached()) {
            getView().onAssetResult(requestType, result);
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        // Only failures that carry a server result show a message here; a null result gets no
        // toast from this method.
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}

/*
 * Loads the account balance through AssetService under the Balance code and hands the parsed data
 * to the view on success. Failures go to the base presenter, because onError is not overridden
 * here.
 */
package com.Brirovo.DaMiYinApp.module.asset.balance;

import android.support.annotation.NonNull;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.AssetContract;
import com.Brirovo.DaMiYinApp.module.asset.AssetService;
import com.Brirovo.DaMiYinApp.module.asset.bean.AssetDetailDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bean.AssetServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;

/** 账户余额 */
public class AccountBalancePresenter extends BasePresenter<AccountBalanceConstract.IView> implements AccountBalanceConstract.IPresenter {

    private final AssetService mService = new AssetService(this);

    @Override
    public void getAccountBalanceData(boolean isShowLoading) {
        setNeedShowLoading(isShowLoading);
        mService.request(AssetContract.RequestType.Balance);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        if (isViewAttached()) {
            // The cast holds because AssetService parses every response as AssetServerResult; its
            // data is converted to AssetDetailDataBean, which may be null.
            getView().onServerResult(((AssetServerResult) result).<AssetDetailDataBean>getData(AssetDetailDataBean.class));
        }
    }
}

/*
 * Declares the contract for the account balance screen: the presenter loads the balance, with or
 * without a loading indicator, and the view receives the parsed asset data.
 */
package com.Brirovo.DaMiYinApp.module.asset.balance;

import com.Brirovo.DaMiYinApp.module.asset.bean.AssetDetailDataBean;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;

public class AccountBalanceConstract {

    interface IView extends IMvpView {
        /** 账户资产，null 时保留原显示 */
        void onServerResult(AssetDetailDataBean dataBean);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void getAccountBalanceData(boolean isShowLoading);
    }
}

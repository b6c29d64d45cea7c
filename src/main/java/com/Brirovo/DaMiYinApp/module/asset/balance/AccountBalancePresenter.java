package com.Brirovo.DaMiYinApp.module.asset.balance;

import com.Brirovo.DaMiYinApp.module.base.BasePresenter;

/** 占位：账户余额 */
public class AccountBalancePresenter extends BasePresenter<AccountBalanceConstract.IView> implements AccountBalanceConstract.IPresenter {

    @Override
    public void getAccountBalanceData(boolean isShowLoading) {
    }
}

package com.Brirovo.DaMiYinApp.module.asset.bankcard;

import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;

/** 占位：银行卡列表 */
public class BankCardListPresenter extends BasePresenter<BankCardListContract.IView> implements BankCardListContract.IPresenter {

    @Override
    public void loadInitListData(boolean isFromWithdrawal) {
    }

    @Override
    public void loadMoreListData(boolean isFromWithdrawal) {
    }

    @Override
    public void saveBankCardCityInfo(BankCardDataBean bankCardDataBean) {
    }
}

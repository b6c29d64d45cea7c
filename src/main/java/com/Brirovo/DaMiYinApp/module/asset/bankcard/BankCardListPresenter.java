/*
 * Drives the paged bank card list. The next page number lives in mListPage: loadInitListData
 * resets it to 1, and loadMoreListData asks for whatever page the last non-empty response moved it
 * to. Responses are routed by code to replace or extend the view's list, and saving a card's
 * province and city goes through the same service with the loading indicator on.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard;

import android.support.annotation.NonNull;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;

import java.util.List;

/** 银行卡列表：第一页替换（code 0），更多追加（code 1），保存开户省市（code 8） */
public class BankCardListPresenter extends BasePresenter<BankCardListContract.IView> implements BankCardListContract.IPresenter {

    private final BankCardService mService = new BankCardService(this);

    /** 个人中心列表 "1"，提现选择 "3"（同提现页） */
    private static String listType(boolean isFromWithdrawal) {
        return isFromWithdrawal ? "3" : "1";
    }

    @Override
    public void loadInitListData(boolean isFromWithdrawal) {
        // Resetting before the call makes every refresh start at page 1, which the service reports
        // under code 0.
        mListPage = 1;
        mService.getBankCardListData(mListPage, listType(isFromWithdrawal), isFromWithdrawal);
    }

    @Override
    public void loadMoreListData(boolean isFromWithdrawal) {
        // Neither list load turns on the loading indicator; only saveBankCardCityInfo does.
        mService.getBankCardListData(mListPage, listType(isFromWithdrawal), isFromWithdrawal);
    }

    @Override
    public void saveBankCardCityInfo(BankCardDataBean bankCardDataBean) {
        setNeedShowLoading(true);
        mService.checkBankAddressCardType(bankCardDataBean);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        // Codes above 1, such as the city save under code 8, need no list update and stop here.
        if (!isViewAttached() || requestType > 1) {
            return;
        }
        List<BankCardDataBean> dataList = ((BankCardServerResult) result).getDataList();
        // 有数据时下一次加载下一页
        if (!ArrayUtil.isEmpty(dataList)) {
            // Example: page 1 returns cards and the counter becomes 2; an empty page 2 leaves it
            // at 2, so the next load asks for page 2 again.
            mListPage++;
        }
        // Code 0 is the first page, so the list is replaced; code 1 appends.
        if (requestType == 0) {
            getView().initBankCardListData(dataList);
        } else {
            getView().initMoreBankCardData(dataList);
        }
    }

    @Override
    public void onError(int requestType, BaseServerResult result) {
        super.onError(requestType, result);
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}

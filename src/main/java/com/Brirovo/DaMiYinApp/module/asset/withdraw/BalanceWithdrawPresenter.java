/*
 * Backs the balance-withdrawal screen with two services that both report back to this presenter.
 * BankCardService pages the user's cards, and WithdrawService fetches the payment account, checks
 * a card's address, withdraws and requests an SMS code. onSuccess routes by request type: 0
 * delivers the card list and advances the page, 1 reports a finished withdrawal, and 3 delivers
 * the initial account data. onError shows a toast with any server message and, for a failed
 * withdrawal, also hands the reply to the view.
 */
package com.Brirovo.DaMiYinApp.module.asset.withdraw;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.BankCardService;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardServerResult;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.bean.BalanceWithdrawServerResult;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.bean.WithdrawServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;

import java.util.List;

class BalanceWithdrawPresenter extends BasePresenter<BalanceWithdrawContract.IView> implements BalanceWithdrawContract.IPresenter {

    /**
     * The list-type value sent with every card-list load.
     */
    private final String mLoadDataType = "3";
    private WithdrawService mService;
    private BankCardService mBankCardService;

    public BalanceWithdrawPresenter() {
        mService = new WithdrawService(this);
        mBankCardService = new BankCardService(this);
    }

    @Override
    public void loadInitListData(boolean isShowLoading) {
        mergeRequestAction(BalanceWithdrawContract.RequestType.LoadBankCardListData);
        // Each full reload restarts at page 1; mListPage is inherited and moves forward in
        // onSuccess.
        mListPage = 1;
        mBankCardService.getBankCardListData(mListPage, mLoadDataType,isShowLoading);
    }

    @Override
    public void getPaymentAccount() {
        mergeRequestAction(BalanceWithdrawContract.RequestType.Initialization);
        mService.getPaymentAccount();
    }

    @Override
    public void checkBankAddressCardType(BankCardDataBean cardDataBean) {
        setNeedShowLoading(true);
        // The service posts this check as type 8, which onSuccess does not handle, so a success
        // gets only base handling.
        mService.checkBankAddressCardType(cardDataBean);
    }

    @Override
    public void BankCardWithdraw(BankCardDataBean cardDataBean) {
        setNeedShowLoading(true);
        mService.BankCardWithdraw(cardDataBean);
    }

    @Override
    public void generateOrders() {
        setNeedShowLoading(true);
        // This is the SMS-code request (type 2), which onSuccess also leaves to base handling.
        mService.generateOrders();
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        if (!isViewAttached()) {
            return;
        }
        switch (requestType) {
            case BalanceWithdrawContract.RequestType.LoadBankCardListData: {

                // The cast relies on type 0 replies being parsed as BankCardServerResult.
                List<BankCardDataBean> dataList = ((BankCardServerResult) result).getDataList();
                if (!ArrayUtil.isEmpty(dataList)) {
                    // The page advances only when items came back. For example, after loading page
                    // 1 with three cards the next page is 2, while an empty reply leaves it at 1.
                    mListPage++;
                }
                getView().initBankCardListData(dataList);
                break;
            }
            // Type 1 is what WithdrawService.BankCardWithdraw posts with.
            case 1:
                // The instanceof checks guard the casts, so a reply of another class is ignored.
                if (result instanceof BalanceWithdrawServerResult) {
                    BalanceWithdrawServerResult value = (BalanceWithdrawServerResult)result;
                    getView().CashWithdrawalSuccess(value.getData());
                }
                break;
            case BalanceWithdrawContract.RequestType.Initialization:
                if (result instanceof WithdrawServerResult) {
                    WithdrawServerResult value = (WithdrawServerResult)result;
                    getView().InitializationData(value.getData());
                }
                break;
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        if (result != null) {
            showToast(result.getMessage());
        }
        // Only withdrawal failures (type 1) parsed as BalanceWithdrawServerResult reach the view;
        // every other failure just shows a toast.
        if ((1 == requestType) &&(result instanceof BalanceWithdrawServerResult) ) {
            getView().CashWithdrawalFailedToRefreshData((BalanceWithdrawServerResult)result);
        }
    }
}

/*
 * Drives the bind-card screen. Each action turns on a loading indicator and then delegates to a
 * BankCardService that was built with this presenter as its callback, so each reply comes back
 * through onSuccess or onError keyed by request type. A type 4 reply (the card-type check) passes
 * the parsed check bean and the server message to the view. Types 6 and 8 only show a toast.
 * Failures open a message dialog. Replies that arrive after the view has detached go no further
 * than base handling.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.bind;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.BankCardService;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.bind.bean.BankCardCheckInfoBean;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.bind.bean.BankCardCheckInfoResult;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;

public class BindCardPresenter extends BasePresenter<BindBankCardContract.IView> implements BindBankCardContract.IPresenter {

    private final BankCardService mService;

    public BindCardPresenter() {
        mService = new BankCardService(this);
    }

    @Override
    public void checkBankCardType(BankCardDataBean cardDataBean, int isPrivate, int cardFrom) {
        setNeedShowLoading(true,"正在获取银行卡类型...");
        // The literal 4 is the request type, so this reply lands in case 4 of onSuccess; changing
        // one without the other breaks the cast there.
        mService.saveBankCardInfo(cardDataBean,isPrivate, 4,cardFrom);
    }

    @Override
    public void bindBankCardInfo(BankCardDataBean cardDataBean) {
        setNeedShowLoading(true);
        mService.bindBankCardInfo(cardDataBean);
    }

    @Override
    public void getBindBankCardSms(BankCardDataBean cardDataBean) {
        setNeedShowLoading(true);
        mService.getBindBankCardSms(cardDataBean);
    }

    @Override
    public void checkBankAddressCardType(BankCardDataBean cardDataBean, int cardFrom) {
        setNeedShowLoading(true);
        mService.checkBankAddressCardType(cardDataBean,cardFrom);
    }

    @Override
    public void creditCardBankAddressCardType(BankCardDataBean cardDataBean, int cardFrom) {
        setNeedShowLoading(true);
        mService.creditCardBankAddressCardType(cardDataBean,cardFrom);
    }


    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        // Base handling runs before the attachment check, so it still happens when the view is
        // already gone.
        super.onSuccess(requestType, result);
        if (!isViewAttached()) {
            return;
        }

        switch (requestType) {
            case 4:
                // The cast relies on type 4 replies being parsed as BankCardCheckInfoResult.
                BankCardCheckInfoResult infoResult = (BankCardCheckInfoResult) result;
                BankCardCheckInfoBean infoBean = infoResult.getData();
                getView().onCheckBankCardTypeResult(infoBean,result.getMessage());
                break;
            case 6:
                showToast(result.getMessage());
                break;
            case 8:
                showToast(result.getMessage());
                break;
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        if (!isViewAttached()) {
            return;
        }

        // Type 3 failures and failures with no result body get no dialog; only the base-class
        // handling applies to them.
        if (result == null || requestType == 3) {
            return;
        }
        getView().showMessageDialog(result.getMessage());
    }
}

/*
 * Backs the plain withdrawal screen. Each request turns on loading and goes through a
 * WithdrawService that reports back to this presenter. A successful withdrawal only shows the
 * server message as a toast. A payment-account reply gives its WithdrawBean to the view. Any
 * failure that carries a body shows its message as a toast.
 */
package com.Brirovo.DaMiYinApp.module.asset.withdraw;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.bean.WithdrawServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;

import java.util.Map;

public class WithdrawPresenter extends BasePresenter<WithdrawContract.IView> implements WithdrawContract.IPresenter {

    /**
     * The service is built with this presenter as its callback, so its replies arrive in onSuccess
     * and onError below.
     */
    private WithdrawService mService = new WithdrawService(this);

    @Override
    public void getPaymentAccount() {
        setNeedShowLoading(true);
        mService.getPaymentAccount();
    }

    @Override
    public void withdraw(Map<String, Object> param,String number) {
        setNeedShowLoading(true);
        mService.withdraw(param,number);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        if (!isViewAttached()) {
            return;
        }

        switch (requestType) {
            case WithdrawContract.RequestType.Withdraw:
                // A withdrawal reply that is not a CommonServerResult returns without a toast.
                if (!(result instanceof CommonServerResult)) return;

                showToast(result.getMessage());
                break;
            // This is type 3, the type WithdrawService.getPaymentAccount posts with.
            case WithdrawContract.RequestType.PaymentAccount:
                if (!(result instanceof WithdrawServerResult)) return;
                WithdrawServerResult value = (WithdrawServerResult)result;
                getView().InitializationData(value.getData());
                break;

        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);

        // Failures only show a toast here. The view is never called, so no attachment check is
        // made.
        if (result != null) {
            showToast(result.getMessage());
        }
    }

}

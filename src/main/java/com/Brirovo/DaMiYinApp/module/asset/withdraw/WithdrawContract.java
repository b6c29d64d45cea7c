/*
 * Declares the MVP contract for the plain withdrawal screen: the view receives the initial
 * WithdrawBean, and both presenter and model fetch the payment account and send a withdrawal made
 * of caller-supplied parameters plus an amount.
 */
package com.Brirovo.DaMiYinApp.module.asset.withdraw;

import com.Brirovo.DaMiYinApp.module.asset.withdraw.bean.WithdrawBean;
import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;

import java.util.Map;

public class WithdrawContract {

    /**
     * Withdraw matches the type that WithdrawService.withdraw posts with; PaymentAccount the type
     * that WithdrawService.getPaymentAccount posts with (BalanceWithdrawContract's Initialization).
     */
    interface RequestType{
        int Withdraw = 1;
        /**
         * Tied to BalanceWithdrawContract's value (3) so that both screens match the type
         * getPaymentAccount posts with.
         */
        int PaymentAccount = BalanceWithdrawContract.RequestType.Initialization;
    }

    interface IView extends IMvpView {
        void InitializationData(WithdrawBean data);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void getPaymentAccount();
        /**
         * The number argument is sent as "amount" after the param map is merged in, so it replaces
         * any amount already in the map.
         */
        void withdraw(Map<String, Object> param,String number);
    }

    interface IModel extends IMvpModel {
        void getPaymentAccount();
        void withdraw(Map<String, Object> param,String number);
    }
}

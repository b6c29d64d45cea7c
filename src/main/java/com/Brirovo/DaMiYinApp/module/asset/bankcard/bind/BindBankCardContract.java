/*
 * Declares the MVP contract for binding a bank card. The view gets a card-type check result or an
 * error dialog, the presenter starts the type check, bind, SMS and address-check requests, and the
 * model carries them out. RequestType holds the account-type codes.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.bind;

import com.Brirovo.DaMiYinApp.module.asset.bankcard.bind.bean.BankCardCheckInfoBean;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;

/**
 * Contracts for binding a bank card, plus the account-type codes that are passed along as
 * isPrivate.
 */
public class BindBankCardContract {
    interface IView extends IMvpView {
        void onCheckBankCardTypeResult(BankCardCheckInfoBean info, String message);

        /**
         * BindCardPresenter shows this dialog for failed requests that carry a result, except
         * those of type 3.
         */
        void showMessageDialog(String message);
    }

    public interface RequestType{
        int PublicAccounts= 1;//对公类型
        int PrivateAccount=2;//个人账号类型
    }

    interface IPresenter extends IMvpPresenter<IView> {
        /**
         * isPrivate and cardFrom are passed to the service unchanged.
         */
        void checkBankCardType(BankCardDataBean cardDataBean, int isPrivate, int cardFrom);

        void bindBankCardInfo(BankCardDataBean cardDataBean);

        void getBindBankCardSms(BankCardDataBean cardDataBean);

        void checkBankAddressCardType(BankCardDataBean cardDataBean, int cardFrom);

        void creditCardBankAddressCardType(BankCardDataBean cardDataBean, int cardFrom);
    }

    /**
     * There is no checkBankCardType here: BindCardPresenter reaches the card-type check through
     * BankCardService.saveBankCardInfo instead.
     */
    public interface IModel extends IMvpModel{
        void creditCardBankAddressCardType(BankCardDataBean cardDataBean, int cardFrom);
        void bindBankCardInfo(BankCardDataBean cardDataBean);

        void getBindBankCardSms(BankCardDataBean cardDataBean);

        void checkBankAddressCardType(BankCardDataBean cardDataBean, int cardFrom);
    }
}

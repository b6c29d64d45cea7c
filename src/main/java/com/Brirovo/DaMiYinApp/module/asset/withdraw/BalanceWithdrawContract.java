/*
 * Declares the MVP contract for the balance-withdrawal screen. The view gets the card list, the
 * initial withdrawal data, and the success or failure of a withdrawal. Presenter and model load
 * cards, fetch the payment account, check a card's address, withdraw, and request an SMS code.
 * RequestType numbers tag the replies; the withdrawal itself uses type 1, which has no constant
 * here.
 */
package com.Brirovo.DaMiYinApp.module.asset.withdraw;

import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.bean.BalanceWithdrawServerResult;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.bean.WithdrawBean;
import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;

import java.util.List;

public class BalanceWithdrawContract {

    /**
     * Initialization (3) is reused as WithdrawContract's PaymentAccount type and by
     * WithdrawService.getPaymentAccount, so changing it moves both screens.
     */
    interface RequestType {
        int LoadBankCardListData = 0;
        /**
         * WithdrawService.generateOrders posts with this type when it asks for an SMS code to the
         * account's phone.
         */
        int BtainSmsVerificationCode = 2;
        int Initialization=3;
    }

    interface IView extends IMvpView {

        /**
         * Called with the failed reply of a type 1 withdrawal so the screen can refresh.
         */
        void CashWithdrawalFailedToRefreshData(BalanceWithdrawServerResult result);

        void initBankCardListData(List<BankCardDataBean> dataBeans);

        void CashWithdrawalSuccess(BankCardDataBean cardDataBean);

        void InitializationData(WithdrawBean data);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void loadInitListData(boolean isShowLoading);

        void getPaymentAccount();

        void checkBankAddressCardType(BankCardDataBean cardDataBean);

        void BankCardWithdraw(BankCardDataBean cardDataBean);

        void generateOrders();
    }

    interface IModel extends IMvpModel {
        void getPaymentAccount();

        void checkBankAddressCardType(BankCardDataBean cardDataBean);

        void BankCardWithdraw(BankCardDataBean cardDataBean);

        void generateOrders();
    }
}

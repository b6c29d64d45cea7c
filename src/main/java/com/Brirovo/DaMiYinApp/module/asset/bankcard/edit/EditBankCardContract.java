/*
 * Declares the network side of bank card editing: fetching one card's details, unbinding it, and
 * registering a card, each reported under its own request code.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.edit;

import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.base.IMvpModel;

public class EditBankCardContract {

    public interface IModel extends IMvpModel {
        /** user_bank_detail，code 7 */
        void getBankCardInfo(String bankCardId);

        /** tonglian_unbind，code 2 */
        void deleteBankCard(String bankCardId);

        /** user_account_num_add（校验/登记银行卡），code 4 */
        void saveBankCardInfo(BankCardDataBean bankCardDataBean, int isPrivate, int cardType, int cardFrom);
    }
}

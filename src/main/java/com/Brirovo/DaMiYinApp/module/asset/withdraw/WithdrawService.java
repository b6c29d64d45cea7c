/*
 * Builds and posts the withdrawal requests for both withdrawal screens. Each method starts from
 * the shared base parameters, sets an "act" action and its own fields, then posts to the user API
 * (the login API for the SMS code). Each post names the result class the reply is parsed into and
 * the request type that the calling presenter's onSuccess and onError switch on. withdraw and
 * BankCardWithdraw share the "user_deposit" action but differ in their fields, result class and
 * handling presenter.
 */
package com.Brirovo.DaMiYinApp.module.asset.withdraw;

import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.bean.BalanceWithdrawServerResult;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.bean.WithdrawServerResult;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

import java.util.Map;

public class WithdrawService extends BaseWebService implements  WithdrawContract.IModel,BalanceWithdrawContract.IModel {

    /**
     * Protected, so only code in this package or a subclass builds it; the callback receives every
     * reply posted by this instance.
     */
    protected WithdrawService(IServerResultCallback callback) {
        super(callback);
    }

    @Override
    public void getPaymentAccount() {
        String api = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "deposit_exchange");

        // Parsed as WithdrawServerResult under type 3, which both presenters check before reading
        // its data.
        post(api, params, WithdrawServerResult.class, BalanceWithdrawContract.RequestType.Initialization);
    }

    @Override
    public void withdraw(Map<String, Object> param,String number) {
        String api = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "user_deposit");
        // The caller's entries are merged after "act" and the base parameters and can replace
        // them. "amount" is put last, so the number argument always wins.
        params.putAll(param);
        params.put("amount",number);

        // Parsed as CommonServerResult, which matches WithdrawPresenter's instanceof check for
        // type 1.
        post(api, params, CommonServerResult.class, WithdrawContract.RequestType.Withdraw);
    }

    @Override
    public void BankCardWithdraw(BankCardDataBean cardDataBean) {
        String api = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "user_deposit");
        // The card's holder name, number, bank, region ids, amount, bank id and SMS code all
        // travel with the withdrawal.
        params.put("comalicardname",cardDataBean.getAccountName());
        params.put("accountnumber",cardDataBean.getCardNumber());
        params.put("accountbankname",cardDataBean.getBankName());
        params.put("province",cardDataBean.getProvinceId());
        params.put("city",cardDataBean.getCityId());
        params.put("amount",cardDataBean.getAmount());
        params.put("bid",cardDataBean.getId());
        params.put("smscode",cardDataBean.getSmscode());
        // Type 1 with BalanceWithdrawServerResult is what BalanceWithdrawPresenter expects in both
        // onSuccess and onError.
        post(api, params, BalanceWithdrawServerResult.class, 1);
    }

    @Override
    public void generateOrders() {
        String api = RequestApiManager.getInstance().getLoginApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "sendsmscode");
        // The SMS goes to the phone stored as the account name in UserSharedPref.
        params.put("phone",UserSharedPref.getInstance().getAccountName());
        post(api, params, CommonServerResult.class, BalanceWithdrawContract.RequestType.BtainSmsVerificationCode);
    }

    @Override
    public void checkBankAddressCardType(BankCardDataBean cardDataBean) {
        String api = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "add_bank_card_address");
        params.put("account_name", cardDataBean.getAccountName());
        params.put("account_num", cardDataBean.getCardNumber());
        params.put("province",cardDataBean.getProvinceId());
        params.put("city",cardDataBean.getCityId());
        // The bean's card type is sent unchanged as is_private.
        params.put("is_private",cardDataBean.getCardType());
        params.put("bid",cardDataBean.getId());
        // Type 8 has no branch in BalanceWithdrawPresenter.onSuccess.
        post(api, params, CommonServerResult.class,8);
    }
}

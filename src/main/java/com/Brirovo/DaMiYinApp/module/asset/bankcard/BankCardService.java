/*
 * Builds form parameters for the bank-card actions on the user API and posts them. Each call is
 * tagged with an integer request code so the shared callback can tell the replies apart. Every
 * method starts from WebRequestUtil's base parameters, picks the server action through "act", and
 * names the result class to parse. The codes are 0 and 1 for the first and later list pages, 2 for
 * delete, 4 for saving info, 5 for confirming a bind, 6 for the SMS request, 7 for card detail,
 * and 8 for both the address save and adding a credit card.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard;

import android.text.TextUtils;

import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.bind.BindBankCardContract;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.bind.bean.BankCardCheckInfoResult;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardServerResult;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.edit.EditBankCardContract;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;

import java.util.Map;

/** 银行卡请求网络
 */
public class BankCardService extends BaseWebService implements BankCardListContract.IModel,
        EditBankCardContract.IModel, BindBankCardContract.IModel {

    public BankCardService(IServerResultCallback callback) {
        super(callback);
    }

    /**
     * Page 1 posts with code 0, so the reply replaces the list; any other page posts with code 1,
     * so its cards are appended.
     */
    @Override
    public void getBankCardListData(int page, String type, boolean isFromWithdrawal) {
        String url = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "bank_card_list");
        params.put("type", type);
        // Only the withdrawal picker adds ispaymentway=2; personal-center requests leave it out.
        if (isFromWithdrawal) {
            // 提现选择银行卡
            params.put("ispaymentway", 2);
        }
        appendPageInfo(params, page);
        // 第一页为初始化数据，其余为加载更多
        int requestCode = page == 1 ? 0 : 1;

        post(url, params, BankCardServerResult.class, requestCode);
    }

    @Override
    public void deleteBankCard(String bankCardId) {
        // 删除银行卡
        String url = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "tonglian_unbind");
        params.put("bid", bankCardId);
        // The list activity reloads after code 2 only when the delete succeeded.
        post(url, params, BankCardServerResult.class, 2);
    }

    @Override
    public void getBankCardInfo(String bankCardId) {
        // 查询银行卡信息
        String url = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "user_bank_detail");
        params.put("bid", bankCardId);
        post(url, params, BankCardServerResult.class, 7);
    }

    @Override
    public void saveBankCardInfo(BankCardDataBean bankCardDataBean, int isPrivate, int cardType, int cardFrom) {
        // 保存银行卡信息
        String url = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "user_account_num_add");
        params.put("account_name", bankCardDataBean.getAccountName());
        params.put("account_num", bankCardDataBean.getCardNumber());
        params.put("is_private", isPrivate);
        params.put("card_froms", cardFrom);
        params.put("bid", bankCardDataBean.getId());
        // Unlike the other calls, this reply is parsed as BankCardCheckInfoResult under code 4.
        post(url, params, BankCardCheckInfoResult.class, 4);
    }

    @Override
    public void bindBankCardInfo(BankCardDataBean bankCardDataBean) {
        // 绑定银行卡信息
        String url = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        // Sends the same card fields as getBindBankCardSms, plus the SMS code the user entered and
        // the opening province and city.
        params.put("act", "tonglian_signing_confirm");
        params.put("idno", bankCardDataBean.getUserCardNumber());
        params.put("acctno", bankCardDataBean.getCardNumber());

        params.put("acctname", bankCardDataBean.getAccountName());
        params.put("mobilephone", bankCardDataBean.getPhoneNumber());
        params.put("validdate", bankCardDataBean.getValiddate());
        params.put("cvv2", bankCardDataBean.getCvv2());

        params.put("smscode", bankCardDataBean.getSms());
        params.put("province", bankCardDataBean.getProvinceId());
        params.put("city", bankCardDataBean.getCityId());
        post(url, params, CommonServerResult.class, 5);
    }

    @Override
    public void getBindBankCardSms(BankCardDataBean bankCardDataBean) {
        // 获取短信验证码
        String url = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "tonglian_sign");
        params.put("idno", bankCardDataBean.getUserCardNumber());
        params.put("acctno", bankCardDataBean.getCardNumber());
        params.put("acctname", bankCardDataBean.getAccountName());
        params.put("mobilephone", bankCardDataBean.getPhoneNumber());
        params.put("validdate", bankCardDataBean.getValiddate());
        params.put("cvv2", bankCardDataBean.getCvv2());

        post(url, params, CommonServerResult.class, 6);
    }

    @Override
    public void checkBankAddressCardType(BankCardDataBean bankCardDataBean, int cardFrom) {
        // 保存开户行城市
        String url = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        // An empty id together with isPublicAccounts selects private_account_save. For example, a
        // new card with id "" and isPublicAccounts true gives private_account_save, while any card
        // with an id gives add_bank_card_address.
        params.put("act",
                (TextUtils.isEmpty(bankCardDataBean.getId()) && bankCardDataBean.isPublicAccounts()
                        ? "private_account_save"
                        : "add_bank_card_address"));
        params.put("account_name", bankCardDataBean.getAccountName());
        params.put("account_num", bankCardDataBean.getCardNumber());
        params.put("province", bankCardDataBean.getProvinceId());
        params.put("city", bankCardDataBean.getCityId());
        params.put("is_private", bankCardDataBean.getCardType());
        params.put("bid", bankCardDataBean.getId());
        // A negative cardFrom leaves card_froms out; the one-argument overload passes -1 for
        // exactly this.
        if (cardFrom >= 0) {
            params.put("card_froms", cardFrom);
        }
        // account_bank is sent only when it is non-empty.
        if (!TextUtils.isEmpty(bankCardDataBean.getAccountBank())) {
            params.put("account_bank", bankCardDataBean.getAccountBank());
        }
        // Code 8 is shared with creditCardBankAddressCardType, so the list reloads the same way
        // after either call.
        post(url, params, CommonServerResult.class, 8);
    }

    /** 保存开户行城市
     */
    public void checkBankAddressCardType(BankCardDataBean bankCardDataBean) {
        // With -1, the request omits card_froms.
        checkBankAddressCardType(bankCardDataBean, -1);
    }

    @Override
    public void creditCardBankAddressCardType(BankCardDataBean bankCardDataBean, int cardFrom) {
        // 添加信用卡
        String url = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        // Unlike the debit save, this sends validdate, cvv2 and bankcn, and still replies under
        // code 8.
        params.put("act", "credit_card_add");
        params.put("account_name", bankCardDataBean.getAccountName());
        params.put("account_num", bankCardDataBean.getCardNumber());
        params.put("province", bankCardDataBean.getProvinceId());
        params.put("city", bankCardDataBean.getCityId());
        params.put("is_private", bankCardDataBean.getCardType());
        params.put("validdate", bankCardDataBean.getValiddate());
        params.put("bankcn", bankCardDataBean.getBankName());
        params.put("cvv2", bankCardDataBean.getCvv2());
        if (cardFrom >= 0) {
            params.put("card_froms", cardFrom);
        }
        post(url, params, CommonServerResult.class, 8);
    }
}

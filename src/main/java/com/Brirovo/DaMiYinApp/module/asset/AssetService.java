/*
 * Sends the wallet requests. Each public method starts from the base parameters, adds its own
 * fields and posts them to the user API with an "act" value naming the operation. Responses are
 * parsed as AssetServerResult and reported to the callback under the request code passed along.
 */
package com.Brirovo.DaMiYinApp.module.asset;

import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.asset.bean.AssetServerResult;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;

import java.io.File;
import java.util.Map;

/** 钱包请求网络：余额、资金明细、兑换大米币、转账账户、充值凭证、银行列表、支付密码 */
public class AssetService extends BaseWebService implements AssetContract.IModel {

    public AssetService(IServerResultCallback callback) {
        super(callback);
    }

    /**
     * Every call in this class goes to the same user endpoint; only the act value chosen by the
     * caller separates the operations.
     */
    private void post(String act, Map<String, Object> params, int requestType) {
        params.put("act", act);
        post(RequestApiManager.getInstance().getUserApi(), params, AssetServerResult.class, requestType);
    }

    @Override
    public void request(int requestType) {
        // Maps the code to an act: Balance gives user_money, MoneyLog gives money_log,
        // TransferAccount gives transfer_account, and any other code, BankList included, falls
        // through to bank_list.
        String act = requestType == AssetContract.RequestType.Balance ? "user_money"
                : requestType == AssetContract.RequestType.MoneyLog ? "money_log"
                : requestType == AssetContract.RequestType.TransferAccount ? "transfer_account" : "bank_list";
        post(act, WebRequestUtil.getBaseParams(), requestType);
    }

    @Override
    public void exchangeRiceGold(String amount) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("amount", amount);
        post("ricegold_exchange", params, AssetContract.RequestType.RiceGold);
    }

    @Override
    public void submitVoucher(String amount, File image) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("amount", amount);
        // The image is put into the map as a File object beside the string fields.
        params.put("image", image);
        post("recharge_voucher", params, AssetContract.RequestType.Voucher);
    }

    @Override
    public void checkPayPassword(String md5PayPassword) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("pay_password", md5PayPassword);
        post("check_pay_password", params, AssetContract.RequestType.PayPassword);
    }
}

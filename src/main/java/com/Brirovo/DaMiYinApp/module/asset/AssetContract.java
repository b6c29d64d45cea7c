/*
 * Declares the MVP contract shared by the simple wallet screens. The view gets every successful
 * result through one callback keyed by a request code, the presenter exposes the screen actions,
 * and the model performs the network calls; the codes in RequestType tell the results apart.
 */
package com.Brirovo.DaMiYinApp.module.asset;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;

import java.io.File;

/** 钱包的简单界面（明细、兑换、转账、凭证、银行列表、支付密码、银行卡详情）共用 */
public class AssetContract {

    /** 与 BankCardService 的 2（解绑）、7（详情）不重复 */
    public interface RequestType {
        int Balance = 10;
        int MoneyLog = 11;
        int RiceGold = 12;
        int TransferAccount = 13;
        int Voucher = 14;
        int BankList = 15;
        int PayPassword = 16;
    }

    public interface IView extends IMvpView {
        /** 成功的返回，按 requestType 区分 */
        void onAssetResult(int requestType, BaseServerResult result);
    }

    public interface IPresenter extends IMvpPresenter<IView> {
        /** Balance、MoneyLog、TransferAccount、BankList 这类只需基础参数的请求 */
        void request(int requestType);

        void exchangeRiceGold(String amount);

        void submitVoucher(String amount, File image);

        void checkPayPassword(String payPassword);

        /**
         * Card detail and unbind are on the presenter but not on IModel here; they go through the
         * bank card service and come back under codes 7 and 2.
         */
        void getBankCardInfo(String bankCardId);

        void deleteBankCard(String bankCardId);
    }

    public interface IModel extends IMvpModel {
        void request(int requestType);

        void exchangeRiceGold(String amount);

        void submitVoucher(String amount, File image);

        /**
         * Takes the already hashed password; AssetPresenter hashes the plain text before calling
         * this.
         */
        void checkPayPassword(String md5PayPassword);
    }
}

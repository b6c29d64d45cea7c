/*
 * Declares the bank card list contract: the presenter loads the first or next page and saves a
 * card's province and city, and the view replaces or extends its list depending on which page
 * arrived.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard;

import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;

import java.util.List;

public class BankCardListContract {

    interface IView extends IMvpView {
        /** 第一页（code 0），替换列表 */
        void initBankCardListData(List<BankCardDataBean> dataBeanList);

        /** 后续页（code 1），追加 */
        void initMoreBankCardData(List<BankCardDataBean> dataBeanList);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        /**
         * isFromWithdrawal chooses which list is asked for; BankCardListPresenter turns it into
         * the type value sent to the server.
         */
        void loadInitListData(boolean isFromWithdrawal);

        void loadMoreListData(boolean isFromWithdrawal);

        /** 保存开户省市（code 8） */
        void saveBankCardCityInfo(BankCardDataBean bankCardDataBean);
    }

    public interface IModel extends IMvpModel {
        /** page 1 → code 0，其余 → code 1 */
        void getBankCardListData(int page, String type, boolean isFromWithdrawal);
    }
}

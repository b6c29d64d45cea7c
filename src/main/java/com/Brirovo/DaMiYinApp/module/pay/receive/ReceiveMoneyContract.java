/*
 * Groups the MVP interfaces for the receive-money screen. The view calls IPresenter, which mirrors
 * the requests in IModel, and receives one IView callback per result type. RequestType holds the
 * integer codes for four requests.
 */
package com.Brirovo.DaMiYinApp.module.pay.receive;

import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.PayMoneyUserInfoBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.PayShareInfoBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.ReceiveMoneyTypeResultBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.ReceiveOrderInfoBean;

public class ReceiveMoneyContract {

    interface IModel extends IMvpModel {
        void getReceiveOrderType(String type);

        /**
         * The activity passes shareType "2" or "3" only for pay-mode sharing and null otherwise.
         * reqType and isAppReq are flags whose combination is chosen by which button was pressed.
         */
        void submitOrder(boolean reqType, String type, String orderType, String userName, String userPhone,
                         String money, String remark, String shareType, boolean isAppReq);

        void checkUserExists(String phone);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void getReceiveOrderType(String type);

        void submitOrder(boolean reqType, String type, String orderType, String userName, String userPhone,
                         String money, String remark, String shareType, boolean isAppReq);

        /**
         * Called with the raw phone text, both from the phone TextWatcher and when the keyboard
         * hides.
         */
        void checkUserExist(String phone);
    }

    interface IView extends IMvpView {
        void onRequestTypeResult(ReceiveMoneyTypeResultBean bean);

        void onSubmitOrderResult(ReceiveOrderInfoBean bean);

        /**
         * A null bean means no account exists for the phone number.
         */
        void onCheckUserResult(PayMoneyUserInfoBean bean);

        void onPayShareResult(PayShareInfoBean bean);
    }

    /**
     * The four codes are distinct, running from 1 to 4.
     */
    interface RequestType {
        int GetReceiveOrderType = 2;
        int SubmitOrder = 1;
        int CheckUserExists = 3;
        int PayShareFriend = 4;
    }
}

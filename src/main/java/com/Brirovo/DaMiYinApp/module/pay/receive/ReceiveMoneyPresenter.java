package com.Brirovo.DaMiYinApp.module.pay.receive;

import com.Brirovo.DaMiYinApp.module.base.BasePresenter;

// Placeholder: the receive/pay money requests are not sent yet.
public class ReceiveMoneyPresenter extends BasePresenter<ReceiveMoneyContract.IView>
        implements ReceiveMoneyContract.IPresenter {

    @Override
    public void getReceiveOrderType(String type) {
    }

    @Override
    public void submitOrder(boolean reqType, String type, String orderType, String userName, String userPhone,
                            String money, String remark, String shareType, boolean isAppReq) {
    }

    @Override
    public void checkUserExist(String phone) {
    }
}

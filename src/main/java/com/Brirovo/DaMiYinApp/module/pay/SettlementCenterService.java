package com.Brirovo.DaMiYinApp.module.pay;

import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;

// Placeholder: payment methods (0), pay (1 balance, 2/5 Alipay, 3 WeChat) and bank cards (6) are not sent yet.
public class SettlementCenterService extends BaseWebService {

    public SettlementCenterService(IServerResultCallback callback) {
        super(callback);
    }

    public void getPayMethod(String orderId) {
    }

    public void generateOrders(String useScore, double useBalance, String useUserCoupon, double orderAmount, String payDes) {
    }

    public void getBankCardListData() {
    }

    public void VerificationVerificationCode(String orderSn, String payCode, String payPassword) {
    }
}

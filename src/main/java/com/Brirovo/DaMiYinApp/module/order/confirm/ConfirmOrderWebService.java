package com.Brirovo.DaMiYinApp.module.order.confirm;

import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;

import java.util.Map;

// Placeholder: order_confirm (code 1) and the confirm info query (code 0) are not sent yet.
public class ConfirmOrderWebService extends BaseWebService {

    public ConfirmOrderWebService(IServerResultCallback callback) {
        super(callback);
    }

    public void submitConfirmOrder(Map<String, Object> map) {
    }

    public void getConfirmOrderInfo(String qId, String supplierId, String gsId) {
    }
}

package com.Brirovo.DaMiYinApp.module.customprice.detail;

import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;

// Placeholder: info (code 0), close, delete and submit (code 10) are not sent yet.
public class CustomPriceOrderService extends BaseWebService {

    public CustomPriceOrderService(IServerResultCallback callback) {
        super(callback);
    }

    public void getCustomPriceOrderInfo(String customPriceId) {
    }

    public void closeCustomPriceOrder(String customPriceId) {
    }

    public void deleteCustomPriceOrder(String customPriceId) {
    }

    public void submitCustomPriceOrder(String customPriceId, String remark) {
    }
}

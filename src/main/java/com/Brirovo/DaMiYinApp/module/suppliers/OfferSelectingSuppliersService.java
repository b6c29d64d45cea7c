package com.Brirovo.DaMiYinApp.module.suppliers;

import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;

import java.util.Map;

// Placeholder: supplier list (0 first page, 1 more), order (2), custom price (3), discuss price (4) are not sent yet.
public class OfferSelectingSuppliersService extends BaseWebService {

    public OfferSelectingSuppliersService(IServerResultCallback callback) {
        super(callback);
    }

    public void getSupplierList(int page, Map<String, Object> queryParams) {
    }

    public void submitOrder(Map<String, Object> queryParams) {
    }

    public void submitCustomPrice(Map<String, Object> queryParams) {
    }

    public void submitDiscussPrice(Map<String, Object> queryParams) {
    }
}

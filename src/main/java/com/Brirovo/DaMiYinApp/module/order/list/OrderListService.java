package com.Brirovo.DaMiYinApp.module.order.list;

import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;

// Placeholder: the order list requests are not sent yet.
public class OrderListService extends BaseWebService {

    public OrderListService(IServerResultCallback callback) {
        super(callback);
    }

    public void getOrderListData(int page, String type, String userType, String searchKey, boolean isBroker) {
    }

    public void getSaleOrderListData(int page, String type, String searchKey) {
    }

    public void confirmReceiptOrder(String orderId) {
    }

    public void cancelOrder(String orderId) {
    }

    public void sendGoods(String orderSn) {
    }

    public void changeRiceGold(String orderSn, String credit) {
    }
}

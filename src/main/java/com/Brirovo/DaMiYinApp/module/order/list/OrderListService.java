/*
 * Builds form parameters for each order endpoint and posts them all to the single order API. The
 * operation is named in the "act" field, and each call is tagged with a request code that the
 * callback receives. List calls share listParams, and single-key actions share the static action
 * helper, which adds act and one id to a base parameter map. Codes 0 and 1 mark first and later
 * pages of own orders, 4 and 5 mark sale pages, and 2, 3, 6 and 7 mark actions. Code 0 is reused
 * for detail and voucher upload.
 */
package com.Brirovo.DaMiYinApp.module.order.list;

import android.text.TextUtils;

import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.order.detail.bean.OrderDetailServerResult;
import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderListServerResult;

import java.io.File;
import java.util.Map;

/**
 * 订单接口：订单列表、销售订单列表、订单操作、订单详情、上传凭证
 */
public class OrderListService extends BaseWebService {

    public OrderListService(IServerResultCallback callback) {
        super(callback);
    }

    /**
     * 我的订单；第一页请求码 0（替换列表），其余为 1（追加）
     *
     * @param userType 业务员的订单类型，其他用户为 ""（不发送）
     * @param isBroker 经纪人的销售订单
     */
    public void getOrderListData(int page, String type, String userType, String searchKey, boolean isBroker) {
        Map<String, Object> params = listParams("order_list", page, type, searchKey);
        // An empty or null userType is left out, so non-salesman accounts send no user_type field.
        if (!TextUtils.isEmpty(userType)) {
            params.put("user_type", userType);
        }
        if (isBroker) {
            params.put("is_broker", 1);
        }
        // Code 0 on page 1 tells the callback to replace the list, and any other page gives 1 to
        // append. For example, page 3 posts with code 1.
        post(RequestApiManager.getInstance().getOrderApi(), params, OrderListServerResult.class, page == 1 ? 0 : 1);
    }

    /**
     * 供货商的销售订单；第一页请求码 4，其余为 5
     */
    public void getSaleOrderListData(int page, String type, String searchKey) {
        post(RequestApiManager.getInstance().getOrderApi(), listParams("sale_order_list", page, type, searchKey),
                OrderListServerResult.class, page == 1 ? 4 : 5);
    }

    private Map<String, Object> listParams(String act, int page, String type, String searchKey) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", act);
        params.put("type", type);
        // keywords is sent only for a non-empty search, so an empty key adds no keywords field.
        if (!TextUtils.isEmpty(searchKey)) {
            params.put("keywords", searchKey);
        }
        // appendPageInfo from the base service adds the page fields to the same map after the
        // other fields.
        appendPageInfo(params, page);
        return params;
    }

    public void confirmReceiptOrder(String orderId) {
        action("confirm_receipt", "order_id", orderId, 2);
    }

    public void cancelOrder(String orderId) {
        action("cancel_order", "order_id", orderId, 3);
    }

    public void sendGoods(String orderSn) {
        action("send_goods", "order_sn", orderSn, 6);
    }

    /**
     * @param credit 兑换的大米金金额
     */
    public void changeRiceGold(String orderSn, String credit) {
        // Starts from the same act plus order_sn map as the other actions, then adds the rice_gold
        // amount before posting with code 7.
        Map<String, Object> params = action(WebRequestUtil.getBaseParams(), "change_rice_gold", "order_sn", orderSn);
        params.put("rice_gold", credit);
        post(RequestApiManager.getInstance().getOrderApi(), params, CommonServerResult.class, 7);
    }

    /**
     * Posts a one-key action with a CommonServerResult, so codes 2, 3 and 6 deliver only the
     * generic result.
     */
    private void action(String act, String key, String value, int requestType) {
        post(RequestApiManager.getInstance().getOrderApi(), action(WebRequestUtil.getBaseParams(), act, key, value),
                CommonServerResult.class, requestType);
    }

    /**
     * Mutates and returns the given map; each caller here passes the map straight from
     * getBaseParams.
     */
    private static Map<String, Object> action(Map<String, Object> params, String act, String key, String value) {
        params.put("act", act);
        params.put(key, value);
        return params;
    }

    /**
     * 订单详情，请求码 0
     */
    public void getOrderDetail(String orderId) {
        // Reuses request code 0. OrderDetailPresenter builds its own service, so its callback
        // receives only this call.
        post(RequestApiManager.getInstance().getOrderApi(),
                action(WebRequestUtil.getBaseParams(), "order_info", "order_id", orderId), OrderDetailServerResult.class, 0);
    }

    /**
     * 上传凭证（multipart），请求码 0
     *
     * @param type "1" 付款凭证，"2" 修改凭证
     */
    public void uploadVoucher(String orderId, String type, String amount, String remark, File voucher) {
        Map<String, Object> params = action(WebRequestUtil.getBaseParams(), "upload_voucher", "order_id", orderId);
        params.put("type", type);
        params.put("amount", amount);
        params.put("remark", remark);
        // The File is put into the same map as the text fields rather than sent separately.
        params.put("voucher", voucher);
        post(RequestApiManager.getInstance().getOrderApi(), params, CommonServerResult.class, 0);
    }
}

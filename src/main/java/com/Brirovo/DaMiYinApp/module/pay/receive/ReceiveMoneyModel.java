/*
 * Sends the receive and pay money requests. Each public method puts its own parameters on the base
 * set, then the private post adds the act name and posts to the order API. Every request is parsed
 * into ReceiveMoneyServerResult, so the request type chosen here is what the presenter uses to
 * decide which bean to read from the result.
 */
package com.Brirovo.DaMiYinApp.module.pay.receive;

import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.ReceiveMoneyServerResult;

import java.util.Map;

/**
 * 收款/付款请求, 请求类型见 ReceiveMoneyContract.RequestType
 */
public class ReceiveMoneyModel extends BaseWebService implements ReceiveMoneyContract.IModel {

    public ReceiveMoneyModel(IServerResultCallback callback) {
        super(callback);
    }

    /**
     * The act value is put after the caller's parameters, so an act key already in params is
     * overwritten.
     */
    private void post(String act, Map<String, Object> params, int requestType) {
        params.put("act", act);
        post(RequestApiManager.getInstance().getOrderApi(), params, ReceiveMoneyServerResult.class, requestType);
    }

    @Override
    public void getReceiveOrderType(String type) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("type", type);
        post("receive_order_type", params, ReceiveMoneyContract.RequestType.GetReceiveOrderType);
    }

    /**
     * reqType false: 邀请未注册的收款人 (分享), 其余为收款单或付款单; isAppReq: 只预览二维码
     */
    @Override
    public void submitOrder(boolean reqType, String type, String orderType, String userName, String userPhone,
                            String money, String remark, String shareType, boolean isAppReq) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        // Booleans are sent as 1 or 0. For example, reqType false with isAppReq true gives
        // req_type 0 and is_app 1, and the answer comes back under PayShareFriend.
        params.put("req_type", reqType ? 1 : 0);
        params.put("type", type);
        params.put("order_type", orderType);
        params.put("user_name", userName);
        params.put("phone", userPhone);
        params.put("money", money);
        params.put("remark", remark);
        params.put("share_type", shareType);
        params.put("is_app", isAppReq ? 1 : 0);
        post("receive_order", params, reqType ? ReceiveMoneyContract.RequestType.SubmitOrder
                : ReceiveMoneyContract.RequestType.PayShareFriend);
    }

    @Override
    public void checkUserExists(String phone) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("phone", phone);
        post("check_user_exists", params, ReceiveMoneyContract.RequestType.CheckUserExists);
    }
}

/*
 * Sends the two confirm-order requests. Each one merges fields over the shared base parameters and
 * tags its reply with request type 1 for a submission or 0 for reloading order info, so one
 * callback can tell the replies apart.
 */
package com.Brirovo.DaMiYinApp.module.order.confirm;

import com.Brirovo.DaMiYinApp.bean.pro.ConfirmationServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedServerResult;

import java.util.Map;

/**
 * 确认订单: 提交订单 (1), 定价单换供应商后重新获取确认订单信息 (0)
 */
public class ConfirmOrderWebService extends BaseWebService {

    public ConfirmOrderWebService(IServerResultCallback callback) {
        super(callback);
    }

    /**
     * @param map 含 act "order_confirm" 及订单参数
     */
    public void submitConfirmOrder(Map<String, Object> map) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        // The caller's map is merged last, so it supplies act and can replace any base field.
        params.putAll(map);
        post(RequestApiManager.getInstance().getOrderApi(), params, ConfirmationServerResult.class, 1);
    }

    public void getConfirmOrderInfo(String qId, String supplierId, String gsId) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "confirm_order_info");
        params.put("q_id", qId);
        params.put("supplier_id", supplierId);
        params.put("gs_id", gsId);
        // Order info comes from the quotation endpoint, while submission goes to the order
        // endpoint.
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params, DiscussPriceOrderedServerResult.class, 0);
    }
}

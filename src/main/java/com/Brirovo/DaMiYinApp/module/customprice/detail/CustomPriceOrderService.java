/*
 * Builds form parameters for the quotation order API and posts them through BaseWebService.post.
 * Each request starts from WebRequestUtil.getBaseParams plus an act value and is tagged with a
 * request code. The callback uses that code to tell responses apart: list 0 or 1, info 0, close 2,
 * delete 3, submit 10. Info and a first-page list share code 0, so they differ only in the result
 * class they parse into.
 */
package com.Brirovo.DaMiYinApp.module.customprice.detail;

import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataSeverResult;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderListServerResult;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedServerResult;

import java.util.Map;

/**
 * 定价单接口：列表、详情 (0)、关闭 (2)、删除 (3)、下单 (10)
 */
public class CustomPriceOrderService extends BaseWebService {
    /**
     * Close and delete both parse as CommonServerResult, so these codes are the only way the
     * callback can tell the two responses apart.
     */
    public static final int REQUEST_CLOSE = 2;
    public static final int REQUEST_DELETE = 3;

    public CustomPriceOrderService(IServerResultCallback callback) {
        super(callback);
    }

    /**
     * Shared by info, close, delete and submit: base params plus act, with the order id sent under
     * key q_id.
     */
    private Map<String, Object> params(String act, String customPriceId) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", act);
        params.put("q_id", customPriceId);
        return params;
    }

    /**
     * 按状态分页获取定价单, 第一页的结果为 0, 之后为 1
     */
    public void getCustomPriceOrderList(int page, String status) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "quotation_list");
        params.put("status", status);
        appendPageInfo(params, page);
        // The request code follows the page: page 1 posts with code 0, while page 2, 3 or any
        // other value posts with 1.
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params, CustomPriceOrderListServerResult.class, page == 1 ? 0 : 1);
    }

    public void getCustomPriceOrderInfo(String customPriceId) {
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params("quotation_info", customPriceId),
                CustomPriceOrderDataSeverResult.class, 0);
    }

    public void closeCustomPriceOrder(String customPriceId) {
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params("close_quotation", customPriceId),
                CommonServerResult.class, REQUEST_CLOSE);
    }

    public void deleteCustomPriceOrder(String customPriceId) {
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params("del_quotation", customPriceId),
                CommonServerResult.class, REQUEST_DELETE);
    }

    public void submitCustomPriceOrder(String customPriceId, String remark) {
        // The remark is added to the map from params(), so the request carries act
        // quotation_order, q_id and remark; it is parsed as DiscussPriceOrderedServerResult under
        // code 10.
        Map<String, Object> params = params("quotation_order", customPriceId);
        params.put("remark", remark);
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params, DiscussPriceOrderedServerResult.class, 10);
    }
}

/*
 * Sends the multi-supplier quotation requests: the supplier list, placing an order, a custom price
 * and a bargaining offer. Each public method picks an API address, an "act" name, a result class
 * and a request code, then goes through the private post. That post merges the base parameters,
 * the act and the caller's map before handing off to the inherited post. The callback tells the
 * replies apart by request code: 0 first page, 1 later pages, 2 order, 3 custom price, 4
 * bargaining.
 */
package com.Brirovo.DaMiYinApp.module.suppliers;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.SelectingSuppliersServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataSeverResult;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedServerResult;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceSubmitServerResult;

import java.util.Map;

/**
 * 多家报价: 列表 (0 第一页, 1 后续页), 下单 (2), 定价 (3), 议价 (4)
 */
public class OfferSelectingSuppliersService extends BaseWebService {

    public OfferSelectingSuppliersService(IServerResultCallback callback) {
        super(callback);
    }

    /**
     * The caller's map is merged last, so any key it holds, including "act", replaces the base
     * parameter or the act set before it.
     */
    private void post(String url, String act, Map<String, Object> queryParams, Class<? extends BaseServerResult> cls, int requestType) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", act);
        params.putAll(queryParams);
        post(url, params, cls, requestType);
    }

    public void getSupplierList(int page, Map<String, Object> queryParams) {
        // Page 1 sends request code 0 and any other page sends 1 (page 3 gives 1), so the callback
        // can tell a fresh list from an appended page.
        appendPageInfo(queryParams, page);
        post(RequestApiManager.getInstance().getQuotationOrderApi(), "supplier_price_list", queryParams,
                SelectingSuppliersServerResult.class, page == 1 ? 0 : 1);
    }

    public void submitOrder(Map<String, Object> queryParams) {
        post(RequestApiManager.getInstance().getOrderApi(), "check_demand_order", queryParams, DiscussPriceOrderedServerResult.class, 2);
    }

    public void submitCustomPrice(Map<String, Object> queryParams) {
        post(RequestApiManager.getInstance().getQuotationOrderApi(), "add_custom_price", queryParams, CustomPriceOrderDataSeverResult.class, 3);
    }

    public void submitDiscussPrice(Map<String, Object> queryParams) {
        post(RequestApiManager.getInstance().getDiscussPriceApi(), "add_bargaining_log", queryParams, DiscussPriceSubmitServerResult.class, 4);
    }
}

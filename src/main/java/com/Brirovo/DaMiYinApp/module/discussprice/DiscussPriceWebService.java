/*
 * Builds and posts the bargaining and quotation requests. Each method starts from WebRequestUtil's
 * base parameters, adds an act name and its own fields, and posts to one of three
 * RequestApiManager endpoints: the discussion-price, order or quotation-order API. The class
 * passed to post sets how the reply is parsed, and the optional trailing integer is the request
 * code the constructor's callback receives so callers can tell replies apart. One instance serves
 * the list, detail and history contracts, and codes repeat across methods: 0 for handleOrder and
 * getDiscussPriceHistory, 1 for buyNow and getCustomPriceDiscussPriceHistory.
 */
package com.Brirovo.DaMiYinApp.module.discussprice;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.DiscussPriceOrderDetailContract;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedServerResult;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceRecordServerResult;
import com.Brirovo.DaMiYinApp.module.discussprice.history.DiscussPriceHistoryContract;
import com.Brirovo.DaMiYinApp.module.discussprice.list.DiscussPriceOrderListContract;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderServerResult;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceSubmitServerResult;

import java.util.Map;

/**
 * 议价单相关webservice接口合集
 */
public class DiscussPriceWebService extends BaseWebService implements
        DiscussPriceOrderListContract.IModel,
        DiscussPriceOrderDetailContract.IModel,
        DiscussPriceHistoryContract.IModel {

    /**
     * The callback receives the results of every post made through this instance.
     */
    public DiscussPriceWebService(IServerResultCallback callback) {
        super(callback);
    }

    @Override
    public void getDiscussPriceOrderList(@NonNull String orderState, int page, String discussPriceId) {
        String url = RequestApiManager.getInstance().getDiscussPriceApi();
        Map<String, Object> productParams = WebRequestUtil.getBaseParams();
        productParams.put("act", "demand_list");
        // The page size is fixed at 20 and sent as a string, while page goes as an int, and
        // orderState is passed unchanged as type.
        productParams.put("pagesize", "20");
        productParams.put("type", orderState);
        productParams.put("page", page);
        // xqnum is added only when the id is non-empty, so null or "" sends the list request
        // without that field.
        if (!TextUtils.isEmpty(discussPriceId)) {
            // 议价单Id
            productParams.put("xqnum", discussPriceId);
        }
        post(url, productParams, DiscussPriceOrderServerResult.class);
    }

    @Override
    public void submitDiscussPrice(Map<String, Object> params) {
        String url = RequestApiManager.getInstance().getDiscussPriceApi();
        Map<String, Object> productParams = WebRequestUtil.getBaseParams();
        productParams.put("act", "add_bargaining_log");
        // putAll runs after act is set, so if the caller's map holds an "act" key, it replaces
        // add_bargaining_log.
        productParams.putAll(params);
        post(url, productParams, DiscussPriceSubmitServerResult.class);
    }

    @Override
    public void handleOrder(String discussPriceId, int type) {
        String url = RequestApiManager.getInstance().getDiscussPriceApi();
        Map<String, Object> productParams = WebRequestUtil.getBaseParams();
        // This sends the same cancel_demand act as cancelDiscussPriceOrder. Here the method builds
        // type and xqid itself and posts with code 0, while the other method takes the caller's
        // map and passes no code.
        productParams.put("act", "cancel_demand");
        productParams.put("type", type);
        productParams.put("xqid", discussPriceId);
        post(url, productParams, CommonServerResult.class, 0);
    }

    @Override
    public void buyNow(String discussPriceId, String discussPriceRecordId) {
        // Goes to the order API, not the discussion-price API. yjid is included only when a
        // price-record id is given, and the reply comes back under code 1.
        String url = RequestApiManager.getInstance().getOrderApi();
        Map<String, Object> productParams = WebRequestUtil.getBaseParams();
        productParams.put("act", "check_demand_order");
        productParams.put("xqid", discussPriceId);
        if (!TextUtils.isEmpty(discussPriceRecordId)) {
            // 议价单价格id
            productParams.put("yjid", discussPriceRecordId);
        }
        post(url, productParams, DiscussPriceOrderedServerResult.class, 1);
    }

    @Override
    public void orderRequest(Map<String, Object> params) {
        String url = RequestApiManager.getInstance().getOrderApi();
        Map<String, Object> productParams = WebRequestUtil.getBaseParams();
        productParams.put("act", "check_demand_order");
        // Same act as buyNow but built from caller parameters, which can override act, and posted
        // without a request code.
        productParams.putAll(params);
        post(url, productParams, DiscussPriceOrderedServerResult.class);
    }

    @Override
    public void getDiscussPriceHistory(@NonNull String discussPriceId, @NonNull String shopId) {
        String url = RequestApiManager.getInstance().getDiscussPriceApi();
        Map<String, Object> productParams = WebRequestUtil.getBaseParams();
        productParams.put("act", "get_yj_log");
        productParams.put("xqid", discussPriceId);
        productParams.put("supplierid", shopId);
        // Code 0, the same code handleOrder uses, so a caller using both cannot tell the replies
        // apart by code.
        post(url, productParams, DiscussPriceRecordServerResult.class, 0);
    }

    @Override
    public void getCustomPriceDiscussPriceHistory(@NonNull String customPriceId) {
        String url = RequestApiManager.getInstance().getQuotationOrderApi();
        Map<String, Object> productParams = WebRequestUtil.getBaseParams();
        productParams.put("act", "quotation_log_list");
        productParams.put("q_id", customPriceId);
        // q_id carries the custom-price id. Code 1 is what CustomPriceOrderPresenter maps to
        // onHistoryResult.
        post(url, productParams, DiscussPriceRecordServerResult.class, 1);
    }

    @Override
    public void getOrderInfo(@NonNull String discussPriceId) {
        String url = RequestApiManager.getInstance().getDiscussPriceApi();
        Map<String, Object> productParams = WebRequestUtil.getBaseParams();
        productParams.put("act", "demand_info");
        productParams.put("xqid", discussPriceId);
        // Code 100 keeps the detail reply apart from codes 0 and 1.
        post(url, productParams, DiscussPriceOrderServerResult.class, 100);
    }

    @Override
    public void cancelDiscussPriceOrder(Map<String, Object> params) {
        String url = RequestApiManager.getInstance().getDiscussPriceApi();
        Map<String, Object> productParams = WebRequestUtil.getBaseParams();
        productParams.put("act", "cancel_demand");
        productParams.putAll(params);
        post(url, productParams, CommonServerResult.class);
    }

    @Override
    public void submitCustomPriceDiscuss(String customPriceId, String money, String content, String expect) {
        String url = RequestApiManager.getInstance().getQuotationOrderApi();
        Map<String, Object> productParams = WebRequestUtil.getBaseParams();
        productParams.put("act", "add_quotation_log");
        // The custom-price id is sent as yjid. The three optional fields below are added only when
        // non-empty; with all three null, only act and yjid are posted, which the presenter's
        // confirm action relies on.
        productParams.put("yjid", customPriceId);
        if (!TextUtils.isEmpty(money)) {
            productParams.put("agentprice", money);
        }
        if (!TextUtils.isEmpty(content)) {
            productParams.put("agentcont", content);
        }
        if (!TextUtils.isEmpty(expect)) {
            productParams.put("agentexpectday", expect);
        }
        // Code 11 makes CustomPriceOrderPresenter toast the server message.
        post(url, productParams, DiscussPriceSubmitServerResult.class, 11);
    }

    @Override
    public void cancelCustomPriceDiscuss(String customPriceId) {
        String url = RequestApiManager.getInstance().getQuotationOrderApi();
        Map<String, Object> productParams = WebRequestUtil.getBaseParams();
        productParams.put("act", "cancel_quotation_log");
        productParams.put("yjid", customPriceId);
        // Code 12 likewise ends in a toast of the server message in CustomPriceOrderPresenter.
        post(url, productParams, CommonServerResult.class, 12);
    }
}

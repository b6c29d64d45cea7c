/*
 * Turns each quote-screen request into a POST. Every method picks an endpoint, an act name, the
 * result class to parse into and a request type, and the shared helper merges these over the base
 * parameters. Replies go to the callback passed in, the presenter, and are told apart only by the
 * request type. Most calls use the quotation endpoint, while regions use the user endpoint, the
 * order check the order endpoint and the bargaining request the discuss-price endpoint.
 */
package com.Brirovo.DaMiYinApp.module.offerprice.detail;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.SelectingSuppliersServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedServerResult;
import com.Brirovo.DaMiYinApp.module.main.bean.RegionServerResult;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPlatformQuoteServerResult;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceGoodsServerResult;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceNumServerResult;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferProductParametersServerResult;

import java.util.Collections;
import java.util.Map;

/**
 * 商品报价接口：参数、地区、报价、品类商品、报价数量、下单、发布需求。结果按 RequestType 回调。
 */
public class OfferProductParametersModel extends BaseWebService implements OfferProductParametersContract.IModel {

    public OfferProductParametersModel(IServerResultCallback callback) {
        super(callback);
    }

    /** 把 act 和 extra 加到基础参数上发出，结果以 requestType 回调 */
    private void post(String url, String act, Map<String, Object> extra, Class<? extends BaseServerResult> cls, int requestType) {
        // act is put before extra is merged, so an "act" key inside extra would replace it. extra
        // must not be null.
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", act);
        params.putAll(extra);
        post(url, params, cls, requestType);
    }

    @Override
    public void getProductParameters(String goodsId, String userId) {
        // Only goods_id is put into the request.
        post(RequestApiManager.getInstance().getQuotationOrderApi(), "goods_params", Collections.<String, Object>singletonMap("goods_id", goodsId),
                OfferProductParametersServerResult.class, OfferProductParametersContract.RequestType.Parameters);
    }

    @Override
    public void getAreaSelectData() {
        // The region list takes no fields beyond act and the base parameters.
        post(RequestApiManager.getInstance().getUserApi(), "region_list", Collections.<String, Object>emptyMap(),
                RegionServerResult.class, OfferProductParametersContract.RequestType.GetCityInfo);
    }

    @Override
    public void initQuote(Map<String, Object> params, boolean isPlatformOrderGoodsSpecification) {
        // The flag chooses both the act and the reply type. true gives platform_quote parsed as a
        // platform quote, and false gives supplier_quote parsed as a supplier selection, and the
        // presenter sends each to a different view callback.
        if (isPlatformOrderGoodsSpecification) {
            post(RequestApiManager.getInstance().getQuotationOrderApi(), "platform_quote", params,
                    OfferPlatformQuoteServerResult.class, OfferProductParametersContract.RequestType.PlatformQuote);
        } else {
            post(RequestApiManager.getInstance().getQuotationOrderApi(), "supplier_quote", params,
                    SelectingSuppliersServerResult.class, OfferProductParametersContract.RequestType.MultiVendorQuote);
        }
    }

    /** @param parent_id 品类 id，null 为全部商品 */
    @Override
    public void loadCategoryList(String parent_id) {
        // singletonMap accepts a null id, so opcat_id is still put even when there is no category.
        post(RequestApiManager.getInstance().getQuotationOrderApi(), "goods_list", Collections.<String, Object>singletonMap("opcat_id", parent_id),
                OfferPriceGoodsServerResult.class, OfferProductParametersContract.RequestType.CategoryList);
    }

    @Override
    public void getOfferPriceNum(Map<String, Object> params) {
        // The caller's map supplies goods_id, the only field the activity sends here.
        post(RequestApiManager.getInstance().getQuotationOrderApi(), "offer_num", params,
                OfferPriceNumServerResult.class, OfferProductParametersContract.RequestType.GetOfferPriceNum);
    }

    @Override
    public void goOrder(Map<String, Object> params) {
        // This uses the order endpoint, and its reply is the order data that the activity hands to
        // the confirm-order screen.
        post(RequestApiManager.getInstance().getOrderApi(), "check_demand_order", params,
                DiscussPriceOrderedServerResult.class, OfferProductParametersContract.RequestType.GoOrder);
    }

    /** 发布议价需求：goods_id 加需求内容 content，或加所选参数和数量 */
    @Override
    public void submitOrder(Map<String, Object> params) {
        // The same map as a quote goes to the discuss-price endpoint, and the reply is only a
        // generic result with a message.
        post(RequestApiManager.getInstance().getDiscussPriceApi(), "add_demand", params,
                CommonServerResult.class, OfferProductParametersContract.RequestType.SubmitOrder);
    }
}

package com.Brirovo.DaMiYinApp.module.offerprice.detail;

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

import java.util.Map;

/**
 * 商品报价接口：参数、地区、报价、品类商品、报价数量、下单、发布需求。结果按 RequestType 回调。
 */
public class OfferProductParametersModel extends BaseWebService implements OfferProductParametersContract.IModel {

    public OfferProductParametersModel(IServerResultCallback callback) {
        super(callback);
    }

    private static Map<String, Object> params(String act, Map<String, Object> extra) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", act);
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    @Override
    public void getProductParameters(String goodsId, String userId) {
        Map<String, Object> params = params("goods_params", null);
        params.put("goods_id", goodsId);
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params, OfferProductParametersServerResult.class,
                OfferProductParametersContract.RequestType.Parameters);
    }

    @Override
    public void getAreaSelectData() {
        post(RequestApiManager.getInstance().getUserApi(), params("region_list", null), RegionServerResult.class,
                OfferProductParametersContract.RequestType.GetCityInfo);
    }

    @Override
    public void initQuote(Map<String, Object> params, boolean isPlatformOrderGoodsSpecification) {
        if (isPlatformOrderGoodsSpecification) {
            post(RequestApiManager.getInstance().getQuotationOrderApi(), params("platform_quote", params),
                    OfferPlatformQuoteServerResult.class, OfferProductParametersContract.RequestType.PlatformQuote);
        } else {
            post(RequestApiManager.getInstance().getQuotationOrderApi(), params("supplier_quote", params),
                    SelectingSuppliersServerResult.class, OfferProductParametersContract.RequestType.MultiVendorQuote);
        }
    }

    /**
     * @param parent_id 品类 id，null 为全部商品
     */
    @Override
    public void loadCategoryList(String parent_id) {
        Map<String, Object> params = params("goods_list", null);
        params.put("opcat_id", parent_id);
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params, OfferPriceGoodsServerResult.class,
                OfferProductParametersContract.RequestType.CategoryList);
    }

    @Override
    public void getOfferPriceNum(Map<String, Object> params) {
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params("offer_num", params),
                OfferPriceNumServerResult.class, OfferProductParametersContract.RequestType.GetOfferPriceNum);
    }

    @Override
    public void goOrder(Map<String, Object> params) {
        post(RequestApiManager.getInstance().getOrderApi(), params("check_demand_order", params),
                DiscussPriceOrderedServerResult.class, OfferProductParametersContract.RequestType.GoOrder);
    }

    /**
     * 发布议价需求：goods_id 加需求内容 content，或加所选参数和数量
     */
    @Override
    public void submitOrder(Map<String, Object> params) {
        post(RequestApiManager.getInstance().getDiscussPriceApi(), params("add_demand", params),
                CommonServerResult.class, OfferProductParametersContract.RequestType.SubmitOrder);
    }
}

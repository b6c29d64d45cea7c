/*
 * Sits between the quote screen and its model. It passes each request on and routes each reply by
 * request type to one view callback. It keeps two pieces of state: the last parameter payload, and
 * the region tree, which is fetched once and then used to pick a default address. The parameter
 * payload is stored before the view is told, so the view's follow-up call to
 * initDefaultSelectOption can read its promotion spec. User-triggered requests turn on the loading
 * indicator; the background category and count requests do not.
 */
package com.Brirovo.DaMiYinApp.module.offerprice.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.SelectingSuppliersServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedServerResult;
import com.Brirovo.DaMiYinApp.module.main.bean.RegionServerResult;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPlatformQuoteServerResult;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceGoodsServerResult;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceNumServerResult;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferProductParametersServerResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 商品报价 presenter：参数、默认地区、平台报价 / 多家报价、品类商品、报价数量、下单、发布需求
 */
public class OfferProductParametersPresenter extends BasePresenter<OfferProductParametersContract.IView>
        implements OfferProductParametersContract.IPresenter {
    /**
     * The presenter is the model's callback, so every reply comes back through onSuccess or
     * onError here.
     */
    private final OfferProductParametersModel mModel = new OfferProductParametersModel(this);
    private OfferProductParametersServerResult.ParametersData mParameters;
    /** 省市区数据：[{id, name, c:[下级...]}] */
    private JsonArray mRegions;

    @Override
    public void getProductParameters(String goodsId, String userId) {
        setNeedShowLoading(true);
        mModel.getProductParameters(goodsId, userId);
    }

    /** 参数控件按默认值建好后调用：有促销时通知界面，取地区数据显示默认配送地区 */
    @Override
    public void initDefaultSelectOption() {
        // A non-empty spec id is what marks a promotion.
        if (mParameters != null && !TextUtils.isEmpty(mParameters.getSpecId())) {
            getView().initWhenTherePromotion(mParameters.getGoodsId(), mParameters.getSpecId());
        }
        // The regions are requested again on each call while none have arrived, and never after
        // they have.
        if (mRegions == null) {
            mModel.getAreaSelectData();
        }
    }

    /** 按 id 找出省市区名称交给界面；id 为 null 时取每级的第一个 */
    @Override
    public void initAddressName(String province, String city, String county) {
        // Each level is searched only inside the one above it. With all ids null, this picks the
        // first province, its first city and that city's first county.
        JsonObject p = find(mRegions, province);
        JsonObject c = p == null ? null : find(p.getAsJsonArray("c"), city);
        JsonObject d = c == null ? null : find(c.getAsJsonArray("c"), county);
        // The view is updated only when all three levels resolve, so one unknown id leaves the
        // area blank.
        if (d != null) {
            getView().setdisplayDefaultAddress(name(p), name(c), name(d), d.get("id").getAsString());
        }
    }

    /**
     * Returns the element whose id matches. If nothing matches, it returns the first element for a
     * null id and null otherwise. A null or empty list always gives null. For a null id the loop
     * compares against null, never matches, and falls through to the first element.
     */
    private static JsonObject find(JsonArray list, String id) {
        if (list == null || list.size() == 0) {
            return null;
        }
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return id == null ? list.get(0).getAsJsonObject() : null;
    }

    private static String name(JsonObject region) {
        return region.get("name").getAsString();
    }

    @Override
    public void initQuote(Map<String, Object> params, boolean isPlatformOrderGoodsSpecification) {
        setNeedShowLoading(true);
        mModel.initQuote(params, isPlatformOrderGoodsSpecification);
    }

    @Override
    public void loadCategoryList(String parent_id) {
        mModel.loadCategoryList(parent_id);
    }

    @Override
    public void getOfferPriceNum(Map<String, Object> params) {
        mModel.getOfferPriceNum(params);
    }

    @Override
    public void goOrder(Map<String, Object> params) {
        setNeedShowLoading(true);
        mModel.goOrder(params);
    }

    @Override
    public void submitOrder(Map<String, Object> params) {
        setNeedShowLoading(true);
        mModel.submitOrder(params);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        // Replies that arrive after the view detaches are dropped before any state is stored.
        super.onSuccess(requestType, result);
        if (!isViewAttached()) {
            return;
        }
        switch (requestType) {
            case OfferProductParametersContract.RequestType.Parameters:
                OfferProductParametersServerResult parameters = (OfferProductParametersServerResult) result;
                // This must be stored before the view callback, because the view calls
                // initDefaultSelectOption from inside it.
                mParameters = parameters.getData();
                getView().initProductParameters(parameters, mParameters == null ? null : mParameters.getOrderFrom());
                break;
            case OfferProductParametersContract.RequestType.GetCityInfo:
                mRegions = ((RegionServerResult) result).getData();
                // With no saved selection, the default area is the first entry at each level.
                initAddressName(null, null, null);
                break;
            case OfferProductParametersContract.RequestType.PlatformQuote:
                getView().initPlatformQuoteResultsPage(((OfferPlatformQuoteServerResult) result).getData());
                break;
            case OfferProductParametersContract.RequestType.MultiVendorQuote:
                getView().initMultiVendorQuoteResultsPage(((SelectingSuppliersServerResult) result).getData());
                break;
            case OfferProductParametersContract.RequestType.CategoryList:
                getView().initCategoryData(((OfferPriceGoodsServerResult) result).getData());
                break;
            case OfferProductParametersContract.RequestType.GetOfferPriceNum:
                getView().onGetOfferPriceNumResult(((OfferPriceNumServerResult) result).getData());
                break;
            case OfferProductParametersContract.RequestType.GoOrder:
                getView().initOrder(((DiscussPriceOrderedServerResult) result).getData());
                break;
            case OfferProductParametersContract.RequestType.SubmitOrder:
                // Success only shows the server's message here; the activity closes the screen
                // itself.
                showToast(result.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        // Without a parsed result there is no message, so nothing is shown here.
        super.onError(requestType, result);
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}

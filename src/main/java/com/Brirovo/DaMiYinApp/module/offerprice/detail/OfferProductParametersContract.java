/*
 * Declares the contract for an offer-price product-parameters screen: request codes plus view,
 * presenter and model interfaces, with no behaviour of their own. IPresenter and IModel share six
 * methods with identical parameters. IPresenter alone has initDefaultSelectOption and
 * initAddressName, and IModel alone has getAreaSelectData. IView receives the results: parameters,
 * platform and multi-vendor quotes, categories, offer counts, promotion ids, an order, and a
 * default address.
 */
package com.Brirovo.DaMiYinApp.module.offerprice.detail;

import com.Brirovo.DaMiYinApp.bean.pro.SuppliersPriceDataBean;
import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPlatformQuoteResultsPageDataBean;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceGoodsBean;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceNumDataBean;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferProductParametersServerResult;

import java.util.List;
import java.util.Map;

public class OfferProductParametersContract {

    /**
     * Eight distinct codes, 0 through 7, one per server call; a new request needs an unused value.
     */
    interface RequestType {
        int Parameters = 0x00000000;
        int GetCityInfo = 0x00000001;
        int PlatformQuote = 0x00000002;
        int MultiVendorQuote = 0x00000003;
        int CategoryList = 0x00000004;
        int GetOfferPriceNum = 0x00000005;
        int GoOrder = 0x00000006;
        int SubmitOrder = 0x0000007;
    }

    public interface IView extends
            IMvpView {
        /**
         * Gets the whole parameters result together with a separate order_from string.
         */
        void initProductParameters(OfferProductParametersServerResult parametersServerResult, String order_from);

        void initPlatformQuoteResultsPage(OfferPlatformQuoteResultsPageDataBean dataBean);

        void initMultiVendorQuoteResultsPage(SuppliersPriceDataBean dataBean);

        void initCategoryData(List<OfferPriceGoodsBean> dataBeans);

        void onGetOfferPriceNumResult(OfferPriceNumDataBean dataBean);

        /**
         * Receives only a goods id and a spec id.
         */
        void initWhenTherePromotion(String goods_id, String spec_id);

        void initOrder(DiscussPriceOrderedDataBean data);

        /**
         * Gets three address names together with the address id.
         */
        void setdisplayDefaultAddress(String provinceName, String cityName, String countyName, String addressId);
    }

    interface IPresenter extends
            IMvpPresenter<IView> {
        void getProductParameters(String goodsId, String userId);

        void initDefaultSelectOption();

        void initAddressName(String province, String city, String county);

        /**
         * The same signature appears in IModel, so the params map and the
         * isPlatformOrderGoodsSpecification flag can be handed on unchanged.
         */
        void initQuote(Map<String, Object> params, boolean isPlatformOrderGoodsSpecification);

        void loadCategoryList(String parent_id);

        /**
         * Request fields travel as a raw map rather than typed arguments, as do goOrder and
         * submitOrder below.
         */
        void getOfferPriceNum(Map<String, Object> params);

        void goOrder(Map<String, Object> params);

        void submitOrder(Map<String, Object> params);
    }

    interface IModel extends
            IMvpModel {
        void getProductParameters(String goodsId, String userId);

        /**
         * Takes no arguments and has no counterpart in IPresenter.
         */
        void getAreaSelectData();

        void initQuote(Map<String, Object> params, boolean isPlatformOrderGoodsSpecification);

        void loadCategoryList(String parent_id);

        void getOfferPriceNum(Map<String, Object> params);

        void goOrder(Map<String, Object> params);

        void submitOrder(Map<String, Object> params);
    }
}

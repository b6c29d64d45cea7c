/*
 * Declares the MVP pair for the supplier quote screen. The presenter takes a parameter map for
 * each action: the list, the next page, an order, a custom price and a bargain. The view gets one
 * callback per result.
 */
package com.Brirovo.DaMiYinApp.module.suppliers;

import com.Brirovo.DaMiYinApp.bean.pro.SuppliersPriceDataBean;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceSubmitServerResult;

import java.util.Map;

/**
 * 选择供应商 (多家报价)
 */
public class OfferSelectSuppliersContract {

    interface IView extends IMvpView {
        void onInitSupplierList(SuppliersPriceDataBean data);

        /**
         * @param data 下一页, 失败或无数据时为 null
         */
        void onLoadMoreSupplier(SuppliersPriceDataBean data);

        void onSubmitOrderResult(DiscussPriceOrderedDataBean data);

        void onSubmitCustomPriceResult(CustomPriceOrderDataBean data);

        /**
         * 成功和失败都会回调
         */
        void onSubmitDiscussPriceResult(DiscussPriceSubmitServerResult result);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        /**
         * Submit maps carry xqid, yjid, supplierid and price; list maps carry q_id and is_select.
         */
        void submitDiscussPrice(Map<String, Object> queryParams);

        void submitCustomPrice(Map<String, Object> queryParams);

        void getSupplierList(Map<String, Object> queryParams);

        void loadMoreSupplier(Map<String, Object> queryParams);

        void submitOrder(Map<String, Object> queryParams);
    }
}

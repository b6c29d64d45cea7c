/*
 * Declares the MVP pair for the custom-price order detail screen. Every presenter action is keyed
 * by a customPriceId string, and the view receives the order data, the submit outcome and the
 * history records through three callbacks.
 */
package com.Brirovo.DaMiYinApp.module.customprice.detail;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceRecordDataBean;

import java.util.List;

/**
 * 定价单详情
 */
public class CustomPriceOrderContract {

    interface IView extends IMvpView {
        void onRequestOrderInfoResult(CustomPriceOrderDataBean data);

        /**
         * @param data    下单数据, 失败时为 null
         * @param message 服务器消息 (失败原因)
         */
        void onSubmitOrderResult(DiscussPriceOrderedDataBean data, String message);

        void onHistoryResult(List<DiscussPriceRecordDataBean> records);
    }

    /**
     * The close, delete and submit calls correspond to the service's request codes 2, 3 and 10 in
     * CustomPriceOrderService.
     */
    interface IPresenter extends IMvpPresenter<IView> {
        void getCustomPriceOrderInfo(String customPriceId);

        void closeCustomPriceOrder(String customPriceId);

        void deleteCustomPriceOrder(String customPriceId);

        /**
         * The remark is sent unchanged as the remark form field alongside act and q_id.
         */
        void submitCustomPriceOrder(String customPriceId, String remark);

        /**
         * The amount is passed as a String, not a number.
         */
        void submitCustomPriceDiscuss(String customPriceId, String money, String content, String expect);

        void confirmCustomPriceDiscuss(String customPriceId);

        void cancelCustomPriceDiscuss(String customPriceId);

        void getCustomPriceHistory(String customPriceId);
    }
}

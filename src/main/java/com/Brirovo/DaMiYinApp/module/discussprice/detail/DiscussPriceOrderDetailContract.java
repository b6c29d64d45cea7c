package com.Brirovo.DaMiYinApp.module.discussprice.detail;

import com.Brirovo.DaMiYinApp.module.base.IMvpModel;

import java.util.Map;

/**
 * 议价单详情
 */
public class DiscussPriceOrderDetailContract {

    public interface IModel extends IMvpModel {
        void getOrderInfo(String discussPriceId);

        void submitDiscussPrice(Map<String, Object> params);

        void buyNow(String discussPriceId, String discussPriceRecordId);

        void orderRequest(Map<String, Object> params);

        void submitCustomPriceDiscuss(String customPriceId, String money, String content, String expect);

        void cancelCustomPriceDiscuss(String customPriceId);
    }
}

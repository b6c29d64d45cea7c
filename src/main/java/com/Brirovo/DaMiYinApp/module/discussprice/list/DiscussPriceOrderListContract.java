package com.Brirovo.DaMiYinApp.module.discussprice.list;

import com.Brirovo.DaMiYinApp.module.base.IMvpModel;

import java.util.Map;

/**
 * 议价单列表
 */
public class DiscussPriceOrderListContract {

    public interface IModel extends IMvpModel {
        void getDiscussPriceOrderList(String orderState, int page, String discussPriceId);

        /**
         * 取消/删除议价单 (cancel_demand, type 区分操作)
         */
        void handleOrder(String discussPriceId, int type);

        void cancelDiscussPriceOrder(Map<String, Object> params);
    }
}

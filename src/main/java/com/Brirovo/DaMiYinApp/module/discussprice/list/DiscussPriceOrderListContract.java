/*
 * Interfaces for the paged order list. The view either replaces the list with a first page or
 * appends a later page. The presenter takes only the state string, and the model also takes the
 * page number and an order id.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.list;

import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderDataBean;

import java.util.List;
import java.util.Map;

/**
 * 议价单列表
 */
public class DiscussPriceOrderListContract {

    interface IView extends IMvpView {
        void initDiscussPriceOrderList(List<DiscussPriceOrderDataBean> data);

        void addDiscussPriceOrderList(List<DiscussPriceOrderDataBean> data);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        /** 0 全部, 1 议价中, 2 已成交, 3 已取消 */
        void getDiscussPriceOrderList(String orderState);

        /**
         * Uses the same state as the last full load; the presenter tracks the next page number.
         */
        void loadMoreDiscussPriceOrderList(String orderState);
    }

    public interface IModel extends IMvpModel {
        /**
         * The list presenter sends pages starting at 1 and passes null as the order id.
         */
        void getDiscussPriceOrderList(String orderState, int page, String discussPriceId);

        /**
         * 取消/删除议价单 (cancel_demand, type 区分操作)
         */
        void handleOrder(String discussPriceId, int type);

        void cancelDiscussPriceOrder(Map<String, Object> params);
    }
}

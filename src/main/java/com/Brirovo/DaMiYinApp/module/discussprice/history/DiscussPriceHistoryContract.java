/*
 * Bargaining history interfaces, kept separate so the detail contract can extend them. The view
 * receives the records, and the presenter requests them by order id and shop id.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.history;

import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceRecordDataBean;

import java.util.List;

/**
 * 议价记录
 */
public class DiscussPriceHistoryContract {

    public interface IView {
        void initDiscussPriceHistory(List<DiscussPriceRecordDataBean> data);
    }

    public interface IPresenter {
        void getDiscussPriceHistory(String discussPriceId, String shopId);
    }

    public interface IModel extends IMvpModel {
        void getDiscussPriceHistory(String discussPriceId, String shopId);

        /**
         * The custom price variant takes only the custom price id, with no shop id.
         */
        void getCustomPriceDiscussPriceHistory(String customPriceId);
    }
}

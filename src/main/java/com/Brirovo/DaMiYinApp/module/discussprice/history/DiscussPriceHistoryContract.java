package com.Brirovo.DaMiYinApp.module.discussprice.history;

import com.Brirovo.DaMiYinApp.module.base.IMvpModel;

/**
 * 议价记录
 */
public class DiscussPriceHistoryContract {

    public interface IModel extends IMvpModel {
        void getDiscussPriceHistory(String discussPriceId, String shopId);

        void getCustomPriceDiscussPriceHistory(String customPriceId);
    }
}

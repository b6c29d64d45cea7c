package com.Brirovo.DaMiYinApp.module.discussprice.history;

import com.Brirovo.DaMiYinApp.module.base.IMvpModel;

import java.util.List;
import java.util.Map;

/**
 * 议价记录
 */
public class DiscussPriceHistoryContract {

    public interface IView {
        void initDiscussPriceHistory(List<Map<String, String>> data);
    }

    public interface IPresenter {
        void getDiscussPriceHistory(String discussPriceId, String shopId);
    }

    public interface IModel extends IMvpModel {
        void getDiscussPriceHistory(String discussPriceId, String shopId);

        void getCustomPriceDiscussPriceHistory(String customPriceId);
    }
}

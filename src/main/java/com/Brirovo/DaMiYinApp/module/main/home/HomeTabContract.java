/*
 * Declares the home tab's MVP pair: the presenter loads home goods and answers through the view's
 * initHomeGoodsData.
 */
package com.Brirovo.DaMiYinApp.module.main.home;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.main.home.bean.HomeGoodsDataBean;

/**
 * 首页
 */
public class HomeTabContract {

    public interface RequestType {
        /**
         * Tag that HomeTabService passes when it posts the home goods request.
         */
        int HomeGoods = 0;
    }

    interface IView extends IMvpView {
        /** @param dataBean 首页数据，失败时为 null */
        void initHomeGoodsData(HomeGoodsDataBean dataBean);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void loadHomeGoodsData();
    }
}

/*
 * Pairs the order-list view, which receives each loaded page, with a presenter that loads either
 * the first page or the next one for a status code string, where "0" means all statuses.
 */
package com.Brirovo.DaMiYinApp.module.customprice;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;

import java.util.List;

/**
 * 定价单列表
 */
public class CustomPriceOrderListContract {

    interface IView extends IMvpView {
        /**
         * @param datas       失败时为 null
         * @param isFirstPage true 替换列表, false 追加
         */
        void onListResult(List<CustomPriceOrderDataBean> datas, boolean isFirstPage);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void getCustomPriceOrderList(String status);

        void loadMoreCustomPriceOrderList(String status);
    }
}

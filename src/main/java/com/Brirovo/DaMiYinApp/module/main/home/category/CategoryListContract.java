/*
 * Declares the category list MVP pair: the view calls loadCategoryList with an optional category
 * id and gets the goods back through initCategoryData.
 */
package com.Brirovo.DaMiYinApp.module.main.home.category;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceGoodsBean;

import java.util.List;

/**
 * 品类商品列表
 */
public class CategoryListContract {

    interface IView extends IMvpView {
        /** @param dataBeans 商品，失败时为 null */
        void initCategoryData(List<OfferPriceGoodsBean> dataBeans);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        /** @param categoryId 品类 id，null 为全部商品 */
        void loadCategoryList(String categoryId);
    }
}

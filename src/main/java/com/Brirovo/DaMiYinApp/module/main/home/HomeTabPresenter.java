package com.Brirovo.DaMiYinApp.module.main.home;

import com.Brirovo.DaMiYinApp.module.base.BasePresenter;

/**
 * 首页 presenter（占位）
 */
public class HomeTabPresenter extends BasePresenter<HomeTabContract.IView> implements HomeTabContract.IPresenter {

    @Override
    public void loadHomeGoodsData() {
    }
}

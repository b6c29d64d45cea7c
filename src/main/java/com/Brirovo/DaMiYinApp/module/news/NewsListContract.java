/*
 * Declares the news list MVP pair: loadNewsList starts a request, and the result arrives through
 * initNewsList.
 */
package com.Brirovo.DaMiYinApp.module.news;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.news.bean.NewsDataBean;

import java.util.List;

/**
 * 快讯列表
 */
public class NewsListContract {

    interface IView extends IMvpView {
        /** @param dataBeans 快讯，失败时为 null */
        void initNewsList(List<NewsDataBean> dataBeans);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void loadNewsList();
    }
}

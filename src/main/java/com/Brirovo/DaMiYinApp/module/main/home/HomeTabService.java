/*
 * Posts home-tab requests to the user API. Each is built from the shared base parameters plus an
 * "act" value, and the reply is parsed into the given result class and passed to the callback
 * supplied at construction.
 */
package com.Brirovo.DaMiYinApp.module.main.home;

import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.main.home.bean.HomeGoodsServerResult;
import com.Brirovo.DaMiYinApp.module.news.bean.NewsListServerResult;

import java.util.Map;

/**
 * 首页接口：首页商品、品类、快讯、频道，快讯列表
 */
public class HomeTabService extends BaseWebService {

    public HomeTabService(IServerResultCallback callback) {
        super(callback);
    }

    public void getHomeGoodsData() {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "home_goods");
        post(RequestApiManager.getInstance().getUserApi(), params, HomeGoodsServerResult.class,
                HomeTabContract.RequestType.HomeGoods);
    }

    public void getNewsList() {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "news_list");
        // This overload passes no request type; NewsListPresenter calls it and casts any success
        // to NewsListServerResult.
        post(RequestApiManager.getInstance().getUserApi(), params, NewsListServerResult.class);
    }
}

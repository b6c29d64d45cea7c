/*
 * Builds the main screen's requests to the user API. Each method starts from the shared base
 * parameters, adds an "act" value and posts through the inherited post, which parses the reply
 * into the given result class and delivers it to the callback passed at construction.
 */
package com.Brirovo.DaMiYinApp.module.main;

import com.Brirovo.DaMiYinApp.bean.pro.UpdateServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.main.bean.RegionServerResult;

import java.util.Map;

/**
 * 主界面接口：最新版本、省市区数据
 */
public class MainService extends BaseWebService {

    public MainService(IServerResultCallback callback) {
        super(callback);
    }

    public void getAppVersion() {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        // The MainContract request type passed with post is how the one shared callback tells a
        // CheckUpdate reply from a Region reply.
        params.put("act", "app_version");
        post(RequestApiManager.getInstance().getUserApi(), params, UpdateServerResult.class,
                MainContract.RequestType.CheckUpdate);
    }

    public void getRegionList() {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "region_list");
        post(RequestApiManager.getInstance().getUserApi(), params, RegionServerResult.class,
                MainContract.RequestType.Region);
    }
}

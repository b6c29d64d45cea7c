/*
 * Posts the verification status request, act "attest_status" on the user API, under request code
 * AcContract.RequestType.AcStatus, and parses the reply as LoginServerResult.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication;

import com.Brirovo.DaMiYinApp.bean.pro.LoginServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;

import java.util.Map;

/**
 * 认证状态接口
 */
public class AcService extends BaseWebService {

    /**
     * Package-private, so only code in this package, such as AcPresenter, can create it.
     */
    AcService(IServerResultCallback callback) {
        super(callback);
    }

    /** 返回当前用户的 status、usertype，与登录返回的用户信息同一结构 */
    public void getAcStatus() {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "attest_status");
        post(RequestApiManager.getInstance().getUserApi(), params, LoginServerResult.class, AcContract.RequestType.AcStatus);
    }
}

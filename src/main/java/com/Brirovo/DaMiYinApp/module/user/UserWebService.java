/*
 * Sends the account-password login: base parameters plus act "login", the account, the already
 * hashed password and the login type, posted to the login API under request code REQUEST_LOGIN
 * (0x100, which is 256).
 */
package com.Brirovo.DaMiYinApp.module.user;

import com.Brirovo.DaMiYinApp.bean.pro.LoginServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;

import java.util.Map;

/**
 * 用户相关接口（登录）
 */
public class UserWebService extends BaseWebService {
    /** 登录请求码：不能用 0/1（RegisterPresenter 保留给支付短信） */
    public static final int REQUEST_LOGIN = 0x100;

    public UserWebService(IServerResultCallback callback) {
        super(callback);
    }

    /**
     * @param md5Password MD5 后的密码
     * @param type        登录方式，"1" 账号密码
     */
    public void login(String account, String md5Password, String type) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "login");
        params.put("account", account);
        // No hashing happens here, so the value goes out exactly as passed; LoginPresenter hashes
        // it with MD5 before calling.
        params.put("password", md5Password);
        params.put("type", type);
        post(RequestApiManager.getInstance().getLoginApi(), params, LoginServerResult.class, REQUEST_LOGIN);
    }
}

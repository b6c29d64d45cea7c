/*
 * Supplies the starting parameter map for requests, holding the stored user id when logged in, so
 * each service can add its own keys to a fresh map.
 */
package com.Brirovo.DaMiYinApp.http.webservice;

import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

import java.util.HashMap;
import java.util.Map;

public class WebRequestUtil {

    /**
     * 每次返回新的可修改参数表，含 "user_id"（未登录为 ""）
     */
    public static Map<String, Object> getBaseParams() {
        Map<String, Object> params = new HashMap<>();
        // The stored id is read only while AppParams.IS_LOGIN is set; a logged-out user and a null
        // stored id both give an empty string, never null.
        String userId = AppParams.IS_LOGIN ? UserSharedPref.getInstance().getUserId() : null;
        params.put("user_id", userId == null ? "" : userId);
        return params;
    }
}

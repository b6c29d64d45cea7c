/*
 * Login reply whose data field holds the user's details.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

/**
 * 登录接口返回结果
 */
public class LoginServerResult extends BaseServerResult {
    private LoginDataBean data;

    public LoginDataBean getData() {
        return data;
    }
}

package com.Brirovo.DaMiYinApp.module.user.login;

import com.Brirovo.DaMiYinApp.bean.pro.LoginDataBean;

/**
 * 登录 presenter（占位：注册后自动登录用到的成员）
 */
public class LoginPresenter {

    /** 当前应用是否支持该类型用户登录 */
    public boolean isSupportUser(String userType) {
        return true;
    }

    /** 保存用户信息 */
    public void saveUserInfo(LoginDataBean data) {
    }

    /** 保存配置信息 */
    public void saveConfigInfo(LoginDataBean data) {
    }
}

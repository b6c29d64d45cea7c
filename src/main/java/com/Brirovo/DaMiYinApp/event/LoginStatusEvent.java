/*
 * Carries the new login state. The static post sends it on EventBus's default bus to every
 * registered subscriber.
 */
package com.Brirovo.DaMiYinApp.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录状态变化（登录、退出）。界面基类收到后调用 onLoginStatusChange(isLogin)。
 */
public class LoginStatusEvent {
    private final boolean isLogin;

    public LoginStatusEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 通知所有存活界面登录状态已变化（AppParams.IS_LOGIN 由调用方先行设置）
     */
    public static void post(boolean isLogin) {
        EventBus.getDefault().post(new LoginStatusEvent(isLogin));
    }
}

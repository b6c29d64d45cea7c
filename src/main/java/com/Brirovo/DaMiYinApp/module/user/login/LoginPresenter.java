/*
 * Runs account-password login. login checks both fields, hashes the password with MD5 and posts
 * through UserWebService with type "1". onSuccess rejects a missing user record or a user type
 * this app build does not accept. Otherwise it saves the user and config values, the account name
 * and the hashed password, sets AppParams.IS_LOGIN and posts LoginStatusEvent(true).
 * isSupportUser, saveUserInfo and saveConfigInfo are public, so the same checks and saving can run
 * without a bound view.
 */
package com.Brirovo.DaMiYinApp.module.user.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.LoginDataBean;
import com.Brirovo.DaMiYinApp.bean.pro.LoginServerResult;
import com.Brirovo.DaMiYinApp.event.LoginStatusEvent;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.user.UserType;
import com.Brirovo.DaMiYinApp.module.user.UserWebService;
import com.Brirovo.DaMiYinApp.util.MD5Util;
import com.Brirovo.DaMiYinApp.util.sharedpref.ConfigSharedPref;
import com.Brirovo.DaMiYinApp.util.sharedpref.SettingSharedPref;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

/**
 * 登录 presenter；RegisterPresenter 也用它判断、保存登录结果（不绑定界面）
 */
public class LoginPresenter extends BasePresenter<IMvpView> {
    private final UserWebService mUserWebService = new UserWebService(this);
    /**
     * Held from login() until onSuccess stores them; mPassword holds the MD5 hash, not the plain
     * text.
     */
    private String mAccountName, mPassword;

    /** 账号（手机号）、明文密码；成功后 IS_LOGIN 为 true 并通知所有界面 */
    public void login(String account, String password) {
        // The account is checked first, so with both fields empty only telephone_not_empty shows
        // and no request is sent.
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.telephone_not_empty);
        } else if (TextUtils.isEmpty(password)) {
            showToast(R.string.password_empty);
        } else {
            mAccountName = account;
            mPassword = MD5Util.getMD5Str(password);
            setNeedShowLoading(true);
            mUserWebService.login(mAccountName, mPassword, "1");
        }
    }

    /** 客户端应用只接受顾客，交易端应用接受其它已知类型 */
    public boolean isSupportUser(String userType) {
        // A switch on a null String throws NullPointerException, so null is mapped to "", which
        // falls to default and gives false. UserType.Supplier gives true in the trading build and
        // false in the customer build.
        switch (userType == null ? "" : userType) {
            case UserType.Customer:
                return AppParams.isCustomerApp;
            case UserType.Agent:
            case UserType.Salesman:
            case UserType.Supplier:
            case UserType.BrokerPartner:
            case UserType.QualityBroker:
            case UserType.SalesmanAgent:
                return !AppParams.isCustomerApp;
            default:
                return false;
        }
    }

    /** 保存用户信息 */
    public void saveUserInfo(LoginDataBean data) {
        UserSharedPref pref = UserSharedPref.getInstance();
        pref.setUserType(data.getUsertype());
        pref.setStatus(data.getStatus());
        pref.setUserId(data.getUserId());
        pref.setMobilePhone(data.getMobilePhone());
        pref.setNatureReg(data.isNatureReg());
    }

    /** 保存配置信息 */
    public void saveConfigInfo(LoginDataBean data) {
        ConfigSharedPref.getInstance().setHasOrderPermission(data.hasOrderPermission());
        SettingSharedPref.getInstance().setSetPayPassword(data.isPayPasswordSet());
    }

    @Override
    public void onSuccess(int requestCode, @NonNull BaseServerResult result) {
        // There is no request code check because this presenter's service sends only the login
        // request.
        super.onSuccess(requestCode, result);
        LoginDataBean data = ((LoginServerResult) result).getData();
        // An unsupported account is turned away before any saving, so the cache keeps whatever it
        // held and IS_LOGIN is left unchanged.
        if (data == null || !isSupportUser(data.getUsertype())) {
            showToast(R.string.account_not_support_login);
            return;
        }
        saveUserInfo(data);
        saveConfigInfo(data);
        UserSharedPref.getInstance().setAccountName(mAccountName);
        UserSharedPref.getInstance().setPassword(mPassword);
        // IS_LOGIN is set before the event is posted, so anything reacting to the event already
        // reads the logged-in state.
        AppParams.IS_LOGIN = true;
        showToast(result.getMessage());
        LoginStatusEvent.post(true);
    }

    @Override
    public void onError(int requestCode, @Nullable BaseServerResult result) {
        super.onError(requestCode, result);
        // A null result carries no server message to show.
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}

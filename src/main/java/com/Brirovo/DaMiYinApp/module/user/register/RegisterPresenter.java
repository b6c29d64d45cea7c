/*
 * Validates registration input, forwards SMS-code, registration, pay-code and auto-login requests
 * to RegisterService and UserWebService, and reacts to their replies in onSuccess and onError.
 * Both services are built with this presenter. Replies are dispatched first by request code and
 * then by result type. autoLogin must run before a login reply arrives so the account name and
 * hashed password it stores can be saved. Each validation method stops at the first failing rule,
 * shows one toast for it, and returns true only when every rule passes.
 */
package com.Brirovo.DaMiYinApp.module.user.register;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.LoginDataBean;
import com.Brirovo.DaMiYinApp.bean.pro.LoginServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.user.UserWebService;
import com.Brirovo.DaMiYinApp.module.user.login.LoginPresenter;
import com.Brirovo.DaMiYinApp.module.user.register.bean.SmsCodeDataBean;
import com.Brirovo.DaMiYinApp.module.user.register.bean.SmsCodeServerResult;
import com.Brirovo.DaMiYinApp.util.MD5Util;
import com.Brirovo.DaMiYinApp.util.Utils;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.RegexUtil;

/**
 * 注册界面presenter 层
 */

public class RegisterPresenter extends BasePresenter<RegisterContract.IView> implements RegisterContract.IPresenter {
    private final RegisterService mRegisterService;
    private final UserWebService mUserWebService;

    /**
     * Used here only to decide whether a user type may log in and to save the login data; it is
     * never attached to a view.
     */
    private final LoginPresenter mLoginPresenter;

    public static final int PASSWORD_LIMIT_LENGTH = 7;
    public static final int PASSWORD_LIMIT_LENGTH_MAXIMUM = 16;

    /**
     * Written by autoLogin and read back in the login branch of onSuccess; they stay null if no
     * auto-login has run.
     */
    private String mAccountName, mPassword;

    public RegisterPresenter() {
        mRegisterService = new RegisterService(this);
        mUserWebService = new UserWebService(this);
        mLoginPresenter = new LoginPresenter();
    }

    @Override
    public void getSmsCode(@NonNull String phoneNumber, int type) {
        mRegisterService.getSmsCode(phoneNumber, type);
    }


    @Override
    public void getPaySmsCode(@NonNull String phoneNumber) {
        mRegisterService.getPaySmsCode(phoneNumber);
    }

    @Override
    public boolean checkPhoneNumberInput(String phoneNumber, String inputVerification, String verificationFromServer) {
        // Holds true as soon as a rule fails, so the method returns its negation. Example: phone
        // "13800000000" with code "12345" fails the length-6 rule, shows that toast and returns
        // false.
        boolean checkResult;
        if (checkResult = TextUtils.isEmpty(phoneNumber)) {
            showToast(R.string.telephone_not_empty);
        } else if (checkResult = !Utils.isMobile(phoneNumber)) {
            showToast(R.string.phone_number_error);
        } else if (checkResult = TextUtils.isEmpty(inputVerification)) {
            showToast(R.string.verification_code_not_empty);
        } else if (checkResult = (inputVerification.length() != 6)) {
            showToast(R.string.verification_code_length_notice);
        } else if (checkResult = !inputVerification.equals(verificationFromServer)) {
            showToast(R.string.verification_code_error);
        }
        return !checkResult;
    }

    @Override
    public boolean checkPassword(String password, String secondPassword) {
        boolean checkResult;
        if (checkResult = TextUtils.isEmpty(password)) {
            showToast(R.string.password_empty);
        } else if (checkResult = (password.length() > PASSWORD_LIMIT_LENGTH_MAXIMUM)) {
            showToast(R.string.password_format_error_prompt);
        } else if (checkResult = !RegexUtil.isMatchPassword(password)) {
            showToast(R.string.password_format_error_prompt);
        } else if (checkResult = !password.equals(secondPassword)) {
            showToast(R.string.password_different);
        }
        return !checkResult;
    }

    @Override
    public void requestRegister(String phoneNumber, String verification, String passWord, String verifyCode) {
        // Only the MD5 hash of the password is sent; the other arguments pass through unchanged.
        mRegisterService.requestRegister(phoneNumber, verification, MD5Util.getMD5Str(passWord), verifyCode);
    }

    @Override
    public void autoLogin(String phone, String password) {
        mAccountName = phone;
        // The hashed value is kept so that, after a successful login, the same hash can be stored
        // in UserSharedPref.
        mPassword = MD5Util.getMD5Str(password);
        mUserWebService.login(mAccountName, mPassword, "1");

    }

    @Override
    public void checkPaySmsCode(String phoneNumber, String paySmsCode, String payPassword) {
        // Turns on the loading indicator before the request starts.
        setNeedShowLoading(true);
        mRegisterService.checkPaySmsCode(phoneNumber, paySmsCode, MD5Util.getMD5Str(payPassword));
    }

    @Override
    public void onSuccess(int requestCode, @NonNull BaseServerResult result) {
        super.onSuccess(requestCode, result);
        // The superclass runs first; after that, a detached view ends handling so getView() is
        // never used without a view.
        if (!isViewAttached()) return;
        switch (requestCode) {
            case 0:
                // Request code 0 starts the countdown with an empty code, while code 1
                // deliberately does nothing.
                getView().startCountDownTimer("");
                break;
            case 1:

                break;
            default:
                // Other codes are handled by result type: an SMS reply starts the countdown with
                // the server code, a common reply counts as a finished registration, and a login
                // reply finishes the auto-login.
                if (result instanceof SmsCodeServerResult) {
                    SmsCodeDataBean data = ((SmsCodeServerResult) result).getData();
                    if (data != null) {
                        getView().startCountDownTimer(data.getVerify());
                    }
                    showToast(result.getMessage());
                } else if (result instanceof CommonServerResult) {
                    getView().onRegisterSuccess();
                    showToast(result.getMessage());
                } else if (result instanceof LoginServerResult) {
                    LoginDataBean loginDataBean = ((LoginServerResult) result).getData();
                    String usertype = loginDataBean.getUsertype();
                    // The login flag and saved data are set only for supported user types. Either
                    // way the user is sent to the main view.
                    if (mLoginPresenter.isSupportUser(usertype)) {
                        AppParams.IS_LOGIN = true;
                        // 保存各种数据
                        mLoginPresenter.saveUserInfo(loginDataBean);
                        mLoginPresenter.saveConfigInfo(loginDataBean);
                        // Empty or null stored credentials are skipped, so an earlier saved value
                        // is kept.
                        if (!TextUtils.isEmpty(mAccountName)) {
                            UserSharedPref.getInstance().setAccountName(mAccountName);
                        }
                        if (!TextUtils.isEmpty(mPassword)) {
                            UserSharedPref.getInstance().setPassword(mPassword);
                        }
                    } else {
                        showToast(R.string.account_not_support_login);
                    }
                    getView().goMainView();
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, @Nullable BaseServerResult result) {
        // The superclass runs first; a toast appears only when the server returned a result with a
        // message.
        super.onError(requestCode, result);
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}

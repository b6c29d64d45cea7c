/*
 * Declares the view and presenter interfaces for registration and pay-password verification, plus
 * the request codes that tie them together. RegisterService tags each request with a RequestType
 * value, and results come back under that same value.
 */
package com.Brirovo.DaMiYinApp.module.user.register;

import android.support.annotation.NonNull;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;

/**
 * 注册 / 支付密码短信验证
 */
public class RegisterContract {

    /** RegisterPresenter 按 0 / 1 处理支付短信，其它请求用其它值 */
    public interface RequestType {
        /**
         * The values must stay distinct. RegisterActivity matches CheckPaySmsCode in
         * onRequestFinish to close after a pay-code check.
         */
        int PaySmsCode = 0;
        int CheckPaySmsCode = 1;
        int SmsCode = 2;
        int Register = 3;
    }

    interface IView extends IMvpView {
        /** @param verifyFromServer 服务器返回的验证码 */
        void startCountDownTimer(String verifyFromServer);

        void onRegisterSuccess();

        void goMainView();
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void getSmsCode(@NonNull String phoneNumber, int type);

        void getPaySmsCode(@NonNull String phoneNumber);

        /**
         * In pay mode, RegisterActivity passes the typed code as both the second and the third
         * argument.
         */
        boolean checkPhoneNumberInput(String phoneNumber, String inputVerification, String verificationFromServer);

        boolean checkPassword(String password, String secondPassword);

        void requestRegister(String phoneNumber, String verification, String passWord, String verifyCode);

        void autoLogin(String phone, String password);

        void checkPaySmsCode(String phoneNumber, String paySmsCode, String payPassword);
    }
}

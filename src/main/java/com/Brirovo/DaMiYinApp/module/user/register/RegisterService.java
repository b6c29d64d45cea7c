package com.Brirovo.DaMiYinApp.module.user.register;

import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;

/**
 * 注册相关接口（占位）
 */
public class RegisterService extends BaseWebService {

    public RegisterService(IServerResultCallback callback) {
        super(callback);
    }

    public void getSmsCode(String phoneNumber, int type) {
    }

    public void getPaySmsCode(String phoneNumber) {
    }

    public void checkPaySmsCode(String phoneNumber, String paySmsCode) {
    }

    public void requestRegister(String phoneNumber, String verification, String md5Password, String verifyCode) {
    }
}

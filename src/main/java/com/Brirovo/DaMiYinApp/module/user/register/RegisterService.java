/*
 * Sends the register-API requests: send a registration SMS, send a pay-password SMS, check the pay
 * code and register. Each call starts from WebRequestUtil.getBaseParams, sets an "act" name and
 * its fields, and posts with a result class and a RegisterContract.RequestType tag. The callback
 * given to the constructor receives each result under that tag. Only the registration SMS reply is
 * parsed into SmsCodeServerResult, because its data carries the verify value; the others use
 * CommonServerResult.
 */
package com.Brirovo.DaMiYinApp.module.user.register;

import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.user.UserType;
import com.Brirovo.DaMiYinApp.module.user.register.bean.SmsCodeServerResult;

import java.util.Map;

/**
 * 注册相关接口
 */
public class RegisterService extends BaseWebService {

    public RegisterService(IServerResultCallback callback) {
        // This callback, normally the presenter, receives success or error for every request with
        // its type tag.
        super(callback);
    }

    /** 服务器下发验证码并在 data.verify 返回 */
    public void getSmsCode(String phoneNumber, int type) {
        // Every request builds a new map, so fields never carry over from one request to another.
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "send_sms");
        params.put("phone", phoneNumber);
        params.put("type", type);
        // The reply is parsed into SmsCodeServerResult so the server's verify value in data can be
        // read.
        post(RequestApiManager.getInstance().getRegisterApi(), params, SmsCodeServerResult.class,
                RegisterContract.RequestType.SmsCode);
    }

    /** 给当前账号的手机号发支付密码验证码 */
    public void getPaySmsCode(String phoneNumber) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "send_pay_sms");
        params.put("phone", phoneNumber);
        post(RequestApiManager.getInstance().getRegisterApi(), params, CommonServerResult.class,
                RegisterContract.RequestType.PaySmsCode);
    }

    /** 验证码正确时服务器保存新的支付密码（MD5） */
    public void checkPaySmsCode(String phoneNumber, String paySmsCode, String md5PayPassword) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "check_pay_sms");
        params.put("phone", phoneNumber);
        params.put("code", paySmsCode);
        // The pay password is sent in whatever form the caller passes.
        params.put("pay_password", md5PayPassword);
        post(RequestApiManager.getInstance().getRegisterApi(), params, CommonServerResult.class,
                RegisterContract.RequestType.CheckPaySmsCode);
    }

    /** 新用户为当前应用的类型：客户端为顾客，交易端为质量经纪人 */
    public void requestRegister(String phoneNumber, String verification, String md5Password, String verifyCode) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "register");
        params.put("phone", phoneNumber);
        params.put("code", verification);
        params.put("password", md5Password);
        // verifyCode is the value the server returned with the SMS. It is sent back next to the
        // code the user typed.
        params.put("verify", verifyCode);
        // The user type is Customer in the customer build and QualityBroker otherwise.
        params.put("usertype", AppParams.isCustomerApp ? UserType.Customer : UserType.QualityBroker);
        post(RequestApiManager.getInstance().getRegisterApi(), params, CommonServerResult.class,
                RegisterContract.RequestType.Register);
    }
}

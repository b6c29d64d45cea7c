/*
 * Holds the verify value from the data object of the send-SMS reply.
 */
package com.Brirovo.DaMiYinApp.module.user.register.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;

public class SmsCodeDataBean extends BaseBean {
    /** 服务器下发的验证码 */
    private String verify;

    public String getVerify() {
        return verify;
    }
}

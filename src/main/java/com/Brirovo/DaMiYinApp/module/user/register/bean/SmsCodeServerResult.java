/*
 * The send-SMS reply, whose data object carries the server-issued verify value.
 */
package com.Brirovo.DaMiYinApp.module.user.register.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

/**
 * 获取短信验证码结果
 */
public class SmsCodeServerResult extends BaseServerResult {
    private SmsCodeDataBean data;

    public SmsCodeDataBean getData() {
        return data;
    }
}

package com.Brirovo.DaMiYinApp.module.user.register;

import android.content.Context;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/**
 * 注册 / 支付密码短信验证（占位）
 */
public class RegisterActivity extends BaseActivity {

    /** @param type 页面模式，如 "PayPasswordVerify" */
    public static void open(Context context, String type) {
        context.startActivity(new Intent(context, RegisterActivity.class).putExtra("type", type));
    }

    @Override
    protected int getContentViewLayoutResID() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}

package com.Brirovo.DaMiYinApp.module.user.login;

import android.content.Context;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/**
 * 登录（占位）
 */
public class LoginActivity extends BaseActivity {

    public static void open(Context context, boolean isBack) {
        context.startActivity(new Intent(context, LoginActivity.class).putExtra("back", isBack));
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

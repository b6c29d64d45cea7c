package com.Brirovo.DaMiYinApp.module.message.setting;

import android.content.Context;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/**
 * 消息设置（占位）
 */
public class MessageSettingActivity extends BaseActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, MessageSettingActivity.class));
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

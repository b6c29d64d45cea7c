package com.Brirovo.DaMiYinApp.module.asset.bankcard.help;

import android.app.Activity;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/** 占位 */
public class BindBankCardHelpActivity extends BaseActivity {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, BindBankCardHelpActivity.class));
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

package com.Brirovo.DaMiYinApp.activity;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: Alipay top-up (extra destoon).
public class DestoonFinanceCharge extends BaseActivity {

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

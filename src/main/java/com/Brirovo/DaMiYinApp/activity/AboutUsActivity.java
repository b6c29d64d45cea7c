package com.Brirovo.DaMiYinApp.activity;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: about us / instructions (extra mComeFrom).
public class AboutUsActivity extends BaseActivity {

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

package com.Brirovo.DaMiYinApp.activity;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: an agreement page (extra type).
public class AgreementActivity extends BaseActivity {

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

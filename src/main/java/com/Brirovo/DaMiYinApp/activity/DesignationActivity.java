package com.Brirovo.DaMiYinApp.activity;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: order from a designated factory (extras goodsid, goodname, goodsauto).
public class DesignationActivity extends BaseActivity {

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

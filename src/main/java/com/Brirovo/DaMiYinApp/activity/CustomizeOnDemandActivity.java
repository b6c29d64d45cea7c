package com.Brirovo.DaMiYinApp.activity;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: customize on demand (extras goodsid, goodname, goodsauto).
public class CustomizeOnDemandActivity extends BaseActivity {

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

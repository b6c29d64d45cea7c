package com.Brirovo.DaMiYinApp.module.search;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: search (extra type, "4" = orders); result code 1 asks the caller to reload.
public class ClientManagement1Activity extends BaseActivity {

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

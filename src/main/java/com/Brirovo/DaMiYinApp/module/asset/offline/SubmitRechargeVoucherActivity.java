package com.Brirovo.DaMiYinApp.module.asset.offline;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/** 占位 */
public class SubmitRechargeVoucherActivity extends BaseActivity {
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

package com.Brirovo.DaMiYinApp.module.pay;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: pay an order (extras ordersn, orderid, pay_status, state, mComeFrom).
public class SettlementCenterActivity extends BaseActivity {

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

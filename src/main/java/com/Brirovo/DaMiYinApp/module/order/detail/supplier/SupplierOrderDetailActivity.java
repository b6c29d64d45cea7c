package com.Brirovo.DaMiYinApp.module.order.detail.supplier;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: supplier's sale order details (extra orderid).
public class SupplierOrderDetailActivity extends BaseActivity {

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

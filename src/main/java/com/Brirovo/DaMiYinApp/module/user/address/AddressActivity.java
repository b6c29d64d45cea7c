package com.Brirovo.DaMiYinApp.module.user.address;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/**
 * 收货地址（占位）。选中后以 "address_data_key" 返回 AddressDataBean
 */
public class AddressActivity extends BaseActivity {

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

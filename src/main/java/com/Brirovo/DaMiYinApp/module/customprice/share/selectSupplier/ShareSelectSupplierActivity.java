package com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier;

import android.app.Activity;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: pick a supplier (result share_select_supplier_data) or a customer (share_select_customer_data).
public class ShareSelectSupplierActivity extends BaseActivity {

    public static void open(Activity activity) {
        open(activity, false);
    }

    public static void open(Activity activity, boolean isSelectCustomer) {
        Intent intent = new Intent(activity, ShareSelectSupplierActivity.class);
        intent.putExtra("is_select_customer", isSelectCustomer);
        activity.startActivityForResult(intent, 0);
    }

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

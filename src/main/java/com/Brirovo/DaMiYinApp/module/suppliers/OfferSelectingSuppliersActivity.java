package com.Brirovo.DaMiYinApp.module.suppliers;

import android.app.Activity;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: pick a supplier; in select mode returns select_supplier_data_key (SupplierPriceBean).
public class OfferSelectingSuppliersActivity extends BaseActivity {

    public static void open(Activity activity, boolean isSelectMode, String qId) {
        Intent intent = new Intent(activity, OfferSelectingSuppliersActivity.class);
        intent.putExtra("is_select", isSelectMode);
        intent.putExtra("q_id", qId);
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

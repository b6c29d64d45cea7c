package com.Brirovo.DaMiYinApp.module.customprice.share.detailEdit;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;

// Placeholder: edit the goods details of a share; returns custom_price_order_data.
public class ShareDetailEditActivity extends BaseActivity {

    public static void open(Activity activity, CustomPriceOrderDataBean dataBean) {
        Intent intent = new Intent(activity, ShareDetailEditActivity.class);
        intent.putExtra("custom_price_order_data", (Parcelable) dataBean);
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

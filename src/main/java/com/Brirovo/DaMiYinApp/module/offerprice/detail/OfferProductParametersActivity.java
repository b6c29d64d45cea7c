package com.Brirovo.DaMiYinApp.module.offerprice.detail;

import android.app.Activity;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderDataBean;

import java.io.Serializable;

// Placeholder: choose the product parameters and get quotes (extra data).
public class OfferProductParametersActivity extends BaseActivity {

    public static void open(Activity activity, DiscussPriceOrderDataBean dataBean) {
        Intent intent = new Intent(activity, OfferProductParametersActivity.class);
        intent.putExtra("data", (Serializable) dataBean);
        activity.startActivity(intent);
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

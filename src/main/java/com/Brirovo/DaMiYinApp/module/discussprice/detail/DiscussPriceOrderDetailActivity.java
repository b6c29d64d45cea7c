package com.Brirovo.DaMiYinApp.module.discussprice.detail;

import android.content.Context;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: details of one 议价单 (extras xqid, is_custom_price).
public class DiscussPriceOrderDetailActivity extends BaseActivity {

    public static void open(Context context, String discussPriceId, boolean isCustomPrice) {
        Intent intent = new Intent(context, DiscussPriceOrderDetailActivity.class);
        intent.putExtra("xqid", discussPriceId);
        intent.putExtra("is_custom_price", isCustomPrice);
        context.startActivity(intent);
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

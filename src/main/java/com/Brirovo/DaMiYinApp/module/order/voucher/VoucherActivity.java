package com.Brirovo.DaMiYinApp.module.order.voucher;

import android.app.Activity;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;
import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderInfoBean;

import java.io.Serializable;

// Placeholder: upload the payment voucher of an order.
public class VoucherActivity extends BaseActivity {

    public static void open(Activity activity, String buttonText, OrderInfoBean order) {
        Intent intent = new Intent(activity, VoucherActivity.class);
        intent.putExtra("button_text", buttonText);
        intent.putExtra("order", (Serializable) order);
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

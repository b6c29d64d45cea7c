package com.Brirovo.DaMiYinApp.module.order.detail;

import android.content.Context;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: order details (extras orderid, shippingstatus, orderstatus, salesman_order_type, broker_sale).
public class OrderDetailsActivity extends BaseActivity {

    public static void openBrokerSale(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("broker_sale", true);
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

/*
 * Displays the order number and the paid amount from the launch extras in one formatted text. No
 * network request is made.
 */
package com.Brirovo.DaMiYinApp.activity;

import android.content.Intent;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/**
 * 支付成功: 订单号与已支付金额 (extras ordersn, order_amount; 大米币全额抵扣时无 order_amount, 为 0)
 */
public class GenerateOrderActivity extends BaseActivity {
    @BindView(R.id.list_text_view)
    private TextView mTextView;

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_list_text;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.generate_order_title);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String amount = intent.getStringExtra("order_amount");
        // Both values fill the generate_order_info format string. A missing order_amount is shown
        // as "0.00".
        mTextView.setText(getString(R.string.generate_order_info, intent.getStringExtra("ordersn"), amount == null ? "0.00" : amount));
    }
}

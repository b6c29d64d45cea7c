/*
 * Reuses the whole order detail screen for supplier sales and replaces only the header title. It
 * reads the same orderid extra as the parent.
 */
package com.Brirovo.DaMiYinApp.module.order.detail.supplier;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.module.order.detail.OrderDetailsActivity;

/**
 * 供货商销售订单详情（extra orderid）
 */
public class SupplierOrderDetailActivity extends OrderDetailsActivity {

    @Override
    protected void initView() {
        setHeadTitle(R.string.order_detail_sale_title);
    }
}

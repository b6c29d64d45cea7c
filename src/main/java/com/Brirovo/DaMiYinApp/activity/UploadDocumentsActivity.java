/*
 * Reuses the voucher screen for an existing order. The order, id, voucher type and title come from
 * these extras, and the button text is the same as the title.
 */
package com.Brirovo.DaMiYinApp.activity;

import android.os.Bundle;

import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderInfoBean;
import com.Brirovo.DaMiYinApp.module.order.voucher.VoucherActivity;

/**
 * 修改订单凭证（extras result 订单、orderid、saty 凭证类型、redentials 标题）
 */
public class UploadDocumentsActivity extends VoucherActivity {

    @Override
    protected void initIntentData(Bundle bundle) {
        // getSerializable and the cast require the "result" extra to be an OrderInfoBean.
        mOrder = (OrderInfoBean) bundle.getSerializable("result");
        mOrderId = bundle.getString("orderid");
        mType = bundle.getString("saty");
        mTitle = bundle.getString("redentials");
        mButtonText = mTitle;
    }
}

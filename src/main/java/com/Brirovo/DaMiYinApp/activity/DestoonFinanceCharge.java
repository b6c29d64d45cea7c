/*
 * Shows an amount input. On the submit button, the trimmed text is handed to ThirdPartyPay.aliPay.
 * A true reply returns result 200 and closes the screen. A false reply shows the unpaid toast and
 * keeps the screen open.
 */
package com.Brirovo.DaMiYinApp.activity;

import android.view.View;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.AssetFormActivity;
import com.Brirovo.DaMiYinApp.util.pay.ThirdPartyPay;

/**
 * 支付宝直充：输入金额后交给支付宝（ThirdPartyPay），付成后 setResult(200)。支付 SDK 在此版本中
 * 只有替身，它总是答"未支付"，所以余额不变。
 */
public class DestoonFinanceCharge extends AssetFormActivity {

    @Override
    protected void initView() {
        setHeadTitle(R.string.alipay_charge_title);
        showInput(getString(R.string.alipay_charge_hint), getString(R.string.alipay_charge_title));
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs for every view. Only the submit button continues past the
        // next check.
        super.onClick(v);
        if (v != mSubmitButton) return;
        if (ThirdPartyPay.aliPay(this, mInputView.getText().toString().trim())) {
            setResult(200);
            finish();
        } else {
            showToast(R.string.alipay_charge_unpaid);
        }
    }

    /**
     * No asset request is made here, so this callback has nothing to do.
     */
    @Override
    public void onAssetResult(int requestType, BaseServerResult result) {
    }
}

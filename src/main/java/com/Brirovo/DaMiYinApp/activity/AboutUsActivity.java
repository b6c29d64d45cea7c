/*
 * Fills one text view with one of two fixed texts. A flag read from the launch extras picks both
 * the title and the body.
 */
package com.Brirovo.DaMiYinApp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/** 说明页：mComeFrom 为 "vouchcenter" 时是充值及支付说明，其余为关于我们 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.asset_form_text)
    private TextView mTextView;
    private boolean isVoucherCenter;

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        // A null bundle, a missing extra or any other value gives false, which shows the about-us
        // texts. The comparison is case-sensitive.
        isVoucherCenter = bundle != null && "vouchcenter".equals(bundle.getString("mComeFrom"));
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_asset_form;
    }

    @Override
    protected void initView() {
        // Both choices come from string resources, so no network data is involved.
        setHeadTitle(isVoucherCenter ? R.string.recharge_instructions_title : R.string.about_us_title);
        mTextView.setText(isVoucherCenter ? R.string.recharge_instructions : R.string.about_us);
    }

    @Override
    protected void initData() {
    }
}

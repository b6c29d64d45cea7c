/*
 * Shows the agreement title in initView. The body text is set from a string resource in initData,
 * so nothing is loaded from the network.
 */
package com.Brirovo.DaMiYinApp.activity;

import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/**
 * 协议页（extra "type"，认证页传 "4"）：认证协议的标题和正文
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.agreement_ac_title);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.agreement_content)).setText(R.string.agreement_ac_content);
    }
}

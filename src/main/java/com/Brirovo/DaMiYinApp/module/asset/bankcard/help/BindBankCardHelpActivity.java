/*
 * Shows a fixed help text about binding a bank card. It reuses the wallet form layout but only its
 * text view, with no presenter and no request.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.help;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/** 绑卡帮助：一段说明文字 */
public class BindBankCardHelpActivity extends BaseActivity {
    @BindView(R.id.asset_form_text)
    private TextView mTextView;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, BindBankCardHelpActivity.class));
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_asset_form;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.bank_card_help_title);
        mTextView.setText(R.string.bank_card_help);
    }

    /**
     * Nothing to load: the text comes from a string resource set in initView.
     */
    @Override
    protected void initData() {
    }
}

/*
 * Provides the shared screen for the simple wallet pages: a text view, an input, an image pick
 * button, a submit button and a list, all bound from one layout, with an AssetPresenter created
 * for each page. Subclasses fill in initView and onAssetResult and switch on only the controls
 * they use.
 */
package com.Brirovo.DaMiYinApp.module.asset;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;

/** 钱包简单界面的基类：一段文字，按需显示输入框、选图按钮、提交按钮、列表 */
public abstract class AssetFormActivity extends BaseMvpActivity<AssetPresenter> implements AssetContract.IView {
    @BindView(R.id.asset_form_text)
    protected TextView mTextView;
    @BindView(R.id.asset_form_input)
    protected EditText mInputView;
    @BindClick
    @BindView(R.id.asset_form_pick)
    protected Button mPickButton;
    @BindClick
    @BindView(R.id.asset_form_submit)
    protected Button mSubmitButton;
    @BindView(R.id.asset_form_list)
    protected ListView mListView;

    @Override
    protected AssetPresenter createPresenter() {
        return new AssetPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_asset_form;
    }

    /**
     * Left empty because each subclass starts its own request from initView.
     */
    @Override
    protected void initData() {
    }

    /** 显示输入框（提示文字）和提交按钮（文字） */
    protected void showInput(String hint, String submitText) {
        mInputView.setHint(hint);
        mInputView.setVisibility(View.VISIBLE);
        mSubmitButton.setText(submitText);
        mSubmitButton.setVisibility(View.VISIBLE);
    }
}

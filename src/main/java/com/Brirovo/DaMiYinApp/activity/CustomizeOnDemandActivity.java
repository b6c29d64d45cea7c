/*
 * Lets the user type a requirement for the goods named in the launch extras. A trimmed, non-empty
 * text is handed to the presenter with the goods id. The screen closes only when the presenter
 * reports success. getTitleResId is the one hook a subclass changes.
 */
package com.Brirovo.DaMiYinApp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;

/**
 * 按需定制：为打开时的商品（extras goodsid, goodname, goodsauto）填写需求，提交为议价需求
 */
public class CustomizeOnDemandActivity extends BaseMvpActivity<CustomizeOnDemandPresenter> {

    @BindView(R.id.demand_goods_name_view)
    private TextView mGoodsNameView;

    @BindView(R.id.demand_content_edit)
    private EditText mContentEdit;

    @BindView(R.id.demand_submit_button)
    @BindClick
    private View mSubmitButton;

    /**
     * This is null when the extra is missing. It is passed unchanged to submitDemand.
     */
    private String mGoodsId;
    private String mGoodsName;

    @Override
    protected void initIntentData(Bundle bundle) {
        if (bundle != null) {
            mGoodsId = bundle.getString("goodsid");
            mGoodsName = bundle.getString("goodname");
        }
    }

    @Override
    protected CustomizeOnDemandPresenter createPresenter() {
        return new CustomizeOnDemandPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_customize_on_demand;
    }

    /** 标题 */
    protected int getTitleResId() {
        return R.string.customize_on_demand_title;
    }

    @Override
    protected void initView() {
        setHeadTitle(getTitleResId());
        mGoodsNameView.setText(mGoodsName);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // The @BindClick on mSubmitButton routes its clicks to this method.
        if (v == mSubmitButton) {
            String content = mContentEdit.getText().toString().trim();
            // trim() makes whitespace-only input count as empty. For example, "   " becomes "",
            // shows the toast and sends no request.
            if (TextUtils.isEmpty(content)) {
                showToast(R.string.demand_content_empty);
                return;
            }
            mPresenter.submitDemand(mGoodsId, content);
        }
    }

    /**
     * On failure the screen stays open with the typed text, so the user can retry. The presenter
     * has already toasted the server message.
     */
    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        if (isSuccess) {
            finish();
        }
    }
}

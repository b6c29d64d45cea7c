/*
 * Edit screen for a share's goods parameters and remark. open() sends a CustomPriceOrderDataBean
 * as a Parcelable extra and starts the screen for a result with request code 0. initData fills the
 * two fields from the bean. On save, the trimmed text is written back into the bean, which is
 * returned under the same extra key.
 */
package com.Brirovo.DaMiYinApp.module.customprice.share.detailEdit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;

/**
 * 修改分享的商品参数和备注，保存后返回 custom_price_order_data
 */
public class ShareDetailEditActivity extends BaseActivity {
    /**
     * The same key is used for the incoming extra and for the returned result.
     */
    private static final String CUSTOM_PRICE_ORDER_DATA = "custom_price_order_data";

    @BindView(R.id.share_detail_edit_param)
    private EditText mParamView;
    @BindView(R.id.share_detail_edit_remark)
    private EditText mRemarkView;
    @BindClick
    @BindView(R.id.share_detail_edit_save)
    private View mSaveButton;
    private CustomPriceOrderDataBean mOrderDataBean;

    public static void open(Activity activity, CustomPriceOrderDataBean dataBean) {
        Intent intent = new Intent(activity, ShareDetailEditActivity.class);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra(CUSTOM_PRICE_ORDER_DATA, (Parcelable) dataBean);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        // initData dereferences mOrderDataBean, so the screen must be started through open() with
        // a non-null bean.
        mOrderDataBean = bundle.getParcelable(CUSTOM_PRICE_ORDER_DATA);
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_share_detail_edit;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.share_detail_edit_title);
    }

    @Override
    protected void initData() {
        mParamView.setText(mOrderDataBean.getGoodsAttrThumbFormat());
        mRemarkView.setText(mOrderDataBean.getRemark());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSaveButton) {
            // Text is trimmed, so "  A4 " is saved as "A4"; a blank field is saved as an empty
            // string, not null.
            mOrderDataBean.setGoodsAttrThumbFormat(mParamView.getText().toString().trim());
            mOrderDataBean.setRemark(mRemarkView.getText().toString().trim());
            // The edited bean is returned under CUSTOM_PRICE_ORDER_DATA for the caller's result
            // handler.
            finishWithDataFlag(new Intent().putExtra(CUSTOM_PRICE_ORDER_DATA, (Parcelable) mOrderDataBean));
        }
    }
}

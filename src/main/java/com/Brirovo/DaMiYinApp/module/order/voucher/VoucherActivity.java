/*
 * Collects one image, an amount and a remark for an order, and posts them as a voucher through the
 * presenter. The order arrives serialized in the intent, and its id and sn drive the request and
 * the header. The image comes from the Album picker, and its path is kept until submit, which
 * checks the image first and the amount second. After a successful request it posts a refresh
 * event for order lists and closes.
 */
package com.Brirovo.DaMiYinApp.module.order.voucher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.event.RefreshOrderListEvent;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderInfoBean;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.yanzhenjie.album.Album;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 上传订单的付款凭证：凭证图片、金额和备注；提交成功后订单列表刷新
 */
public class VoucherActivity extends BaseMvpActivity<VoucherPresenter> implements VoucherContract.IView {
    private static final int REQUEST_CODE_PICK_IMAGE = 1;

    @BindView(R.id.voucher_order_sn)
    private TextView mOrderSnView;
    @BindClick
    @BindView(R.id.voucher_image)
    private ImageView mImageView;
    @BindView(R.id.voucher_amount)
    private EditText mAmountEdit;
    @BindView(R.id.voucher_remark)
    private EditText mRemarkEdit;
    @BindClick
    @BindView(R.id.voucher_submit)
    private Button mSubmitButton;

    /**
     * mType stays "1", the payment voucher type, unless a subclass sets it, and it is sent as the
     * upload's type field.
     */
    protected OrderInfoBean mOrder;
    protected String mOrderId;
    /** "1" 付款凭证，"2" 修改凭证 */
    protected String mType = "1";
    protected String mTitle;
    protected String mButtonText;
    private String mImagePath;

    public static void open(Activity activity, String buttonText, OrderInfoBean order) {
        Intent intent = new Intent(activity, VoucherActivity.class);
        intent.putExtra("button_text", buttonText);
        intent.putExtra("order", (Serializable) order);
        activity.startActivity(intent);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // Precondition: the intent must carry extras with an "order" entry, as open provides; the
        // id is read from that order.
        mOrder = (OrderInfoBean) bundle.getSerializable("order");
        mOrderId = mOrder.getOrderId();
        mButtonText = bundle.getString("button_text");
        // The title is fixed to the voucher title string here and applied later in initView.
        mTitle = getString(R.string.voucher_title);
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_voucher;
    }

    @Override
    protected VoucherPresenter createPresenter() {
        return new VoucherPresenter();
    }

    @Override
    protected void initView() {
        setHeadTitle(mTitle);
        mSubmitButton.setText(mButtonText);
        mOrderSnView.setText(getString(R.string.order_number) + mOrder.getOrderSn());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v == mImageView) {
            // Only one image may be picked, and the result returns to onActivityResultWithData
            // under this request code.
            Album.album(this).requestCode(REQUEST_CODE_PICK_IMAGE).selectCount(1).start();
        } else if (v == mSubmitButton) {
            String amount = mAmountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(mImagePath)) {
                showToast(R.string.voucher_image_empty);
            } else if (ConvertUtil.convertToDouble(amount, 0) <= 0) {
                showToast(R.string.voucher_amount_empty);
            } else {
                // Nothing blocks a second tap while the upload is running; the presenter's loading
                // indicator is the only feedback.
                mPresenter.uploadVoucher(mOrderId, mType, amount, mRemarkEdit.getText().toString().trim(), new File(mImagePath));
            }
        }
    }

    @Override
    protected void onActivityResultWithData(int requestCode, Intent data) {
        List<String> paths = Album.parseResult(data);
        // A result with no paths keeps any earlier image, and a new pick replaces it.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && !paths.isEmpty()) {
            mImagePath = paths.get(0);
            // The whole file is decoded into a bitmap for the preview.
            mImageView.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
        }
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        // Only success refreshes lists and closes. On failure the screen stays open with its
        // input, and the presenter has already shown the message.
        if (isSuccess) {
            EventBus.getDefault().post(new RefreshOrderListEvent());
            finish();
        }
    }
}

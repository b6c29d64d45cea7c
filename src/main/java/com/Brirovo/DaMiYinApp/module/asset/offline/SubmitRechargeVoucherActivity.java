/*
 * Form screen that collects an amount and one picked voucher image, then hands both to the
 * presenter's submitVoucher. It reuses the views and presenter of AssetFormActivity. The picked
 * path comes back through onActivityResultWithData and is kept in mImagePath until submit. Any
 * asset result shows the server message and closes the screen.
 */
package com.Brirovo.DaMiYinApp.module.asset.offline;

import android.content.Intent;
import android.view.View;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.AssetFormActivity;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.List;

/** 转账/POS机提交凭证：金额和一张凭证图片，提交后等待审核 */
public class SubmitRechargeVoucherActivity extends AssetFormActivity {
    /**
     * Album request code, matched again in onActivityResultWithData before a path is accepted.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private String mImagePath;

    @Override
    protected void initView() {
        setHeadTitle(R.string.recharge_voucher_title);
        showInput(getString(R.string.recharge_voucher_amount_hint), getString(R.string.recharge_voucher_submit));
        mPickButton.setText(R.string.recharge_voucher_pick);
        mPickButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mPickButton) {
            Album.album(this).requestCode(REQUEST_CODE_PICK_IMAGE).selectCount(1).start();
        } else if (v == mSubmitButton) {
            // Without a picked image the submit only shows a toast; the amount goes to the
            // presenter as the raw typed text.
            if (mImagePath == null) {
                showToast(R.string.recharge_voucher_no_image);
                return;
            }
            mPresenter.submitVoucher(mInputView.getText().toString(), new File(mImagePath));
        }
    }

    @Override
    protected void onActivityResultWithData(int requestCode, Intent data) {
        super.onActivityResultWithData(requestCode, data);
        List<String> paths = Album.parseResult(data);
        // Only the first path is kept, matching selectCount(1); an empty result leaves any earlier
        // choice in place.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && !paths.isEmpty()) {
            mImagePath = paths.get(0);
            // Shows the chosen path in the form's text view as feedback.
            mTextView.setText(mImagePath);
        }
    }

    @Override
    public void onAssetResult(int requestType, BaseServerResult result) {
        // Shows the message and finishes for every requestType, without checking whether the
        // request succeeded.
        showToast(result.getMessage());
        finish();
    }
}

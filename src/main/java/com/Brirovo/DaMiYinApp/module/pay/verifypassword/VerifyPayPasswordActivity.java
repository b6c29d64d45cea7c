/*
 * Reuses the asset form screen as a single numeric password field. The submit button sends the
 * typed text to the presenter's checkPayPassword, and the asset result callback closes the screen
 * with the success flag set. Callers start it through openVerify and read IS_VERIFY_SUCCESS_KEY
 * from the returned intent.
 */
package com.Brirovo.DaMiYinApp.module.pay.verifypassword;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.AssetFormActivity;

/** 校验支付密码：服务器确认后以 "is_verify_success_key" = true 返回调用方的 requestCode；密码错误时提示并留在本页 */
public class VerifyPayPasswordActivity extends AssetFormActivity {
    public static final String IS_VERIFY_SUCCESS_KEY = "is_verify_success_key";

    public static void openVerify(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VerifyPayPasswordActivity.class), requestCode);
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.pay_password_verify_title);
        showInput(getString(R.string.pay_password_hint), getString(R.string.common_dialog_ok));
        // The number class with the password variation gives a digit keypad and hides the typed
        // digits.
        mInputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSubmitButton) {
            mPresenter.checkPayPassword(mInputView.getText().toString());
        }
    }

    @Override
    public void onAssetResult(int requestType, BaseServerResult result) {
        finishWithDataFlag(new Intent().putExtra(IS_VERIFY_SUCCESS_KEY, true));
    }
}

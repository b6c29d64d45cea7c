package com.Brirovo.DaMiYinApp.module.pay.verifypassword;

import android.app.Activity;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: verify the pay password, answering the caller's request code.
public class VerifyPayPasswordActivity extends BaseActivity {

    public static void openVerify(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VerifyPayPasswordActivity.class), requestCode);
    }

    @Override
    protected int getContentViewLayoutResID() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}

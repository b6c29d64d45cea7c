package com.Brirovo.DaMiYinApp.module.asset.bankcard.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/** 占位 */
public class EditBankCardActivity extends BaseActivity {

    public static void open(Activity activity, BankCardDataBean bankCardDataBean) {
        activity.startActivityForResult(new Intent(activity, EditBankCardActivity.class)
                .putExtra("bank_card_info_key", (Parcelable) bankCardDataBean), 0);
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

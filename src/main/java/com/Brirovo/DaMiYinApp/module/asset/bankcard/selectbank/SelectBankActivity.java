package com.Brirovo.DaMiYinApp.module.asset.bankcard.selectbank;

import android.app.Activity;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.asset.bankcard.selectbank.bean.BankInfoDataBean;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/** 占位 */
public class SelectBankActivity extends BaseActivity {

    private static final String BANK_INFO_KEY = "bank_info_key";

    public static void open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SelectBankActivity.class), 0);
    }

    /** 解析选中的银行，无则 null */
    public static BankInfoDataBean parseBankInfo(Intent data) {
        return data == null ? null : (BankInfoDataBean) data.getSerializableExtra(BANK_INFO_KEY);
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

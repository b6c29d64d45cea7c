/*
 * Lets the user pick a bank from the server's list. It shows the shared form's list view, requests
 * BankList, fills the list with the returned banks, and finishes with the chosen bank as a
 * Serializable extra, which callers read back through parseBankInfo.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.selectbank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.AssetContract;
import com.Brirovo.DaMiYinApp.module.asset.AssetFormActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.selectbank.bean.BankInfoDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bean.AssetServerResult;

/** 选择开户银行：服务器的银行列表，点选后返回 */
public class SelectBankActivity extends AssetFormActivity {

    private static final String BANK_INFO_KEY = "bank_info_key";

    public static void open(Activity activity) {
        // Started for a result with request code 0; the caller receives the pick in
        // onActivityResult and passes that Intent to parseBankInfo.
        activity.startActivityForResult(new Intent(activity, SelectBankActivity.class), 0);
    }

    /** 解析选中的银行，无则 null */
    public static BankInfoDataBean parseBankInfo(Intent data) {
        return data == null ? null : (BankInfoDataBean) data.getSerializableExtra(BANK_INFO_KEY);
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.select_bank_not_empty);
        mListView.setVisibility(View.VISIBLE);
        mPresenter.request(AssetContract.RequestType.BankList);
    }

    @Override
    public void onAssetResult(int requestType, BaseServerResult result) {
        // The data is read as an array of BankInfoDataBean; ArrayAdapter shows each entry through
        // its toString in a one-line row.
        final BankInfoDataBean[] banks = ((AssetServerResult) result).getData(BankInfoDataBean[].class);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, banks));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes banks directly because the adapter wraps that same array; banks
                // is final so this listener can reach it.
                finishWithDataFlag(new Intent().putExtra(BANK_INFO_KEY, (java.io.Serializable) banks[position]));
            }
        });
    }
}

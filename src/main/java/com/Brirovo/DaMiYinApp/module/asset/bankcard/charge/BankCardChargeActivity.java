/*
 * Shows the platform's transfer account on the shared wallet form: on start it requests
 * TransferAccount and fills the text view from the account that comes back.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.charge;

import android.app.Activity;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.AssetContract;
import com.Brirovo.DaMiYinApp.module.asset.AssetFormActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bean.AssetServerResult;

/** 银行卡转账充值：显示平台收款账户 */
public class BankCardChargeActivity extends AssetFormActivity {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, BankCardChargeActivity.class));
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.bank_transfer_title);
        // This is the only request the screen makes, so every onAssetResult call here carries the
        // TransferAccount response.
        mPresenter.request(AssetContract.RequestType.TransferAccount);
    }

    @Override
    public void onAssetResult(int requestType, BaseServerResult result) {
        // The response data is read as a BankCardDataBean; its account name, bank name and
        // unmasked card number fill the three arguments of bank_transfer_account.
        BankCardDataBean account = ((AssetServerResult) result).getData(BankCardDataBean.class);
        mTextView.setText(getString(R.string.bank_transfer_account, account.getAccountName(),
                account.getBankName(), account.getCardNumber()));
    }
}

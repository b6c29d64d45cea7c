/*
 * Shows an amount input and requests the balance at once, so the current usable money and rice
 * gold are displayed. Submitting sends the typed text to exchangeRiceGold. A RiceGold reply toasts
 * its message, returns result 200 and closes. Any other reply is read as balance data.
 */
package com.Brirovo.DaMiYinApp.activity;

import android.view.View;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.AssetContract;
import com.Brirovo.DaMiYinApp.module.asset.AssetFormActivity;
import com.Brirovo.DaMiYinApp.module.asset.bean.AssetDetailDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bean.AssetServerResult;

/** 兑换大米币（type 1）：用可用余额按 1:1 兑换，成功后 setResult(200) 让余额页刷新 */
public class Withdrawals1Activity extends AssetFormActivity {

    @Override
    protected void initView() {
        setHeadTitle(R.string.rice_gold_exchange_title);
        showInput(getString(R.string.rice_gold_exchange_hint), getString(R.string.rice_gold_exchange_title));
        // The balance request makes the first reply arrive as a non-RiceGold result, which fills
        // the text view.
        mPresenter.request(AssetContract.RequestType.Balance);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSubmitButton) {
            // The typed text is passed as it is, without trimming.
            mPresenter.exchangeRiceGold(mInputView.getText().toString());
        }
    }

    @Override
    public void onAssetResult(int requestType, BaseServerResult result) {
        // Only the exchange reply closes the screen. It does so without checking isSuccess here.
        if (requestType == AssetContract.RequestType.RiceGold) {
            showToast(result.getMessage());
            setResult(200);
            finish();
            return;
        }
        // For example, a usable balance of "100" and rice gold of "20" fill the two placeholders
        // of rice_gold_exchange_balance.
        AssetDetailDataBean asset = ((AssetServerResult) result).getData(AssetDetailDataBean.class);
        mTextView.setText(getString(R.string.rice_gold_exchange_balance, asset.getUsablemoney(), asset.getRicegold()));
    }
}

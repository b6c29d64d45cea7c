/*
 * Shows one bank card's details on the shared wallet form and offers to unbind it. The card passed
 * in the Intent supplies the id. initView requests the full details, the submit button requests
 * the unbind, and onAssetResult tells the two responses apart by request code.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.AssetFormActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardServerResult;

/** 银行卡详情：服务器上的卡信息（user_bank_detail），可解除绑定（tonglian_unbind） */
public class EditBankCardActivity extends AssetFormActivity {
    private static final String BANK_CARD_INFO_KEY = "bank_card_info_key";
    private BankCardDataBean mBankCardDataBean;

    public static void open(Activity activity, BankCardDataBean bankCardDataBean) {
        // Started for a result with request code 0; the cast makes putExtra store the card as a
        // Parcelable, matching getParcelable on the receiving side.
        activity.startActivityForResult(new Intent(activity, EditBankCardActivity.class)
                .putExtra(BANK_CARD_INFO_KEY, (Parcelable) bankCardDataBean), 0);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        mBankCardDataBean = bundle == null ? null : (BankCardDataBean) bundle.getParcelable(BANK_CARD_INFO_KEY);
        // Without a card there is no id to request, so the screen closes.
        if (mBankCardDataBean == null) {
            finish();
        }
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.bank_card_detail_title);
        mSubmitButton.setText(R.string.bank_card_unbind);
        mSubmitButton.setVisibility(View.VISIBLE);
        mPresenter.getBankCardInfo(mBankCardDataBean.getId());
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the submit button triggers the unbind.
        super.onClick(v);
        if (v == mSubmitButton) {
            mPresenter.deleteBankCard(mBankCardDataBean.getId());
        }
    }

    /** 7 详情，2 解绑成功：返回结果让列表刷新 */
    @Override
    public void onAssetResult(int requestType, BaseServerResult result) {
        if (requestType == 2) {
            showToast(result.getMessage());
            finishWidthResultAction(1);
            return;
        }
        // Any other code is the detail response. BankCardServerResult has already turned its data
        // into a list, and the first card fills the text, with the card number masked and the
        // quick-pay line chosen by isAuthoritation.
        BankCardDataBean card = ((BankCardServerResult) result).getDataList().get(0);
        mTextView.setText(getString(R.string.bank_card_detail, card.getBankName(), card.getType(),
                card.getAccountName(), card.getFormatCardNumber(), card.getFormatcardamount(),
                getString(card.isAuthoritation() ? R.string.bank_card_quick_pay_open : R.string.bank_card_quick_pay_closed)));
    }
}

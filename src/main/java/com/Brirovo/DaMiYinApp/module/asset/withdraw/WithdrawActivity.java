/*
 * Balance withdrawal screen: on start it asks the presenter for the withdrawable balance and shows
 * it with the explanation text, then sends the typed amount on submit. After a successful Withdraw
 * request it clears the input and reloads the balance, so the figure shown follows the server.
 * Views come from the shared asset form layout and are bound in BaseActivity.onCreate before
 * initView runs.
 */
package com.Brirovo.DaMiYinApp.module.asset.withdraw;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.bean.WithdrawBean;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;

import java.util.HashMap;

/** 余额提现（不选银行卡）：显示可提现余额和说明，输入金额提交 */
public class WithdrawActivity extends BaseMvpActivity<WithdrawPresenter> implements WithdrawContract.IView {
    @BindView(R.id.asset_form_text)
    private TextView mTextView;
    @BindView(R.id.asset_form_input)
    private EditText mInputView;
    @BindClick
    @BindView(R.id.asset_form_submit)
    private Button mSubmitButton;

    @Override
    protected WithdrawPresenter createPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_asset_form;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.balance_withdrawa);
        mInputView.setHint(R.string.please_enter_the_amount_of_cash);
        mInputView.setVisibility(View.VISIBLE);
        mSubmitButton.setText(R.string.balance_withdrawa);
        mSubmitButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        mPresenter.getPaymentAccount();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSubmitButton) {
            // An empty map goes in as the extra parameters, and the amount is passed as the raw
            // typed text.
            mPresenter.withdraw(new HashMap<String, Object>(), mInputView.getText().toString());
        }
    }

    @Override
    public void InitializationData(WithdrawBean data) {
        // A null result leaves whatever text was shown before.
        if (data != null) {
            // The balance is formatted by ConvertUtil.formatDouble into the
            // cash_withdrawal_balance string, and the explanation goes on the next line.
            mTextView.setText(String.format(getString(R.string.cash_withdrawal_balance), ConvertUtil.formatDouble(data.getDepositmoney()))
                    + "\n" + data.getDeposit_explain());
        }
    }

    /** 提现成功后重新读取可提现余额 */
    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        super.onRequestFinish(requestType, isSuccess);
        // Only a successful Withdraw triggers a refresh; the balance fetch also finishes through
        // here, but its requestType does not match.
        if (requestType == WithdrawContract.RequestType.Withdraw && isSuccess) {
            mInputView.setText("");
            mPresenter.getPaymentAccount();
        }
    }
}

/*
 * Loads the order's payment options and the user's bank cards during setup, lists the options as
 * radio buttons and pays with the chosen one. Pay calls generateOrders, putting the full amount as
 * balance only for the "balance" code, and the presenter answers through one of three callbacks.
 * Balance reveals the SMS code and password form, whose confirm button runs verification; Alipay
 * and WeChat hand their parameters to the payment wrapper. Each path that succeeds ends in
 * paymentCompleted, which opens the result screen, sets result 200 and finishes.
 */
package com.Brirovo.DaMiYinApp.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.GenerateOrderActivity;
import com.Brirovo.DaMiYinApp.bean.pro.WeChatPayServeReSult;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.pay.bean.PaymentWayServierResult;
import com.Brirovo.DaMiYinApp.util.pay.ThirdPartyPay;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;

import java.util.List;

/**
 * 结算中心: 订单金额与余额, 选付款方式支付。余额支付要短信验证码和支付密码; 支付完成后打开支付成功页并以 200 返回。
 * extras: ordersn, orderid, pay_status, state, mComeFrom
 */
public class SettlementCenterActivity extends BaseMvpActivity<SettlementCenterPresenter> implements SettlementCenterContract.IView {

    @BindView(R.id.settlement_order_info)
    private TextView mOrderInfoView;
    @BindView(R.id.settlement_pay_way_group)
    private RadioGroup mPayWayGroup;
    @BindView(R.id.settlement_bank_cards)
    private TextView mBankCardsView;
    @BindClick
    @BindView(R.id.settlement_pay_button)
    private View mPayButton;
    @BindView(R.id.settlement_verify_content)
    private View mVerifyContentView;
    @BindView(R.id.settlement_sms_code)
    private EditText mSmsCodeView;
    @BindView(R.id.settlement_pay_password)
    private EditText mPayPasswordView;
    @BindClick
    @BindView(R.id.settlement_confirm_button)
    private View mConfirmButton;

    /**
     * mOrderSn starts from the intent and is replaced by the sn in the payment-way response.
     */
    private String mOrderSn;
    private String mOrderId;
    /**
     * Stays null until the payment-way response arrives, which keeps the pay button inactive.
     */
    private String mOrderAmount;

    @Override
    protected void initIntentData(Bundle bundle) {
        mOrderSn = bundle.getString("ordersn");
        mOrderId = bundle.getString("orderid");
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_settlement_center;
    }

    @Override
    protected SettlementCenterPresenter createPresenter() {
        return new SettlementCenterPresenter();
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.settlement_center_title);
    }

    @Override
    protected void initData() {
        // These are two independent requests, and their results may arrive in either order.
        mPresenter.getPaymentWay(mOrderId);
        mPresenter.getBankCardListData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ignored until payment ways have loaded, because mOrderAmount is still null.
        if (v == mPayButton && mOrderAmount != null) {
            View checked = mPayWayGroup.findViewById(mPayWayGroup.getCheckedRadioButtonId());
            // With no checked button, for example an empty payment list, the click does nothing.
            if (checked == null) return;
            String payCode = (String) checked.getTag();
            double amount = ConvertUtil.convertToDouble(mOrderAmount, 0d);
            // The balance part equals the whole amount only for the "balance" code, otherwise 0.
            // For example, 88.5 paid with "balance" sends 88.5 twice; with another code it sends 0
            // and 88.5.
            mPresenter.generateOrders("0", "balance".equals(payCode) ? amount : 0, "0", amount, payCode);
        } else if (v == mConfirmButton) {
            // Verifies using the sn from the payment-way response, and sends the code and password
            // untrimmed.
            mPresenter.VerificationVerificationCode(mOrderSn, mSmsCodeView.getText().toString(), mPayPasswordView.getText().toString());
        }
    }

    @Override
    public void onPaymentWayResult(PaymentWayServierResult.DataBean data) {
        if (data == null) return;
        mOrderSn = data.getOrderSn();
        mOrderAmount = data.getOrderAmount();
        mOrderInfoView.setText(getString(R.string.settlement_order_info, mOrderSn, mOrderAmount, data.getUserMoney()));
        // Old buttons are removed so a repeated response does not duplicate the options.
        mPayWayGroup.removeAllViews();
        for (PaymentWayServierResult.PayWay way : data.getPayment()) {
            RadioButton button = new RadioButton(this);
            button.setText(way.getPayName());
            // The pay code travels on the button's tag and is read back when pay is clicked.
            button.setTag(way.getPayCode());
            mPayWayGroup.addView(button);
        }
        // The first option is selected by default, so pay works without a manual choice.
        if (mPayWayGroup.getChildCount() > 0) mPayWayGroup.check(mPayWayGroup.getChildAt(0).getId());
    }

    @Override
    public void InitializeTheBankCardList(List<BankCardDataBean> data) {
        StringBuilder cards = new StringBuilder();
        for (BankCardDataBean card : data) {
            String number = card.getCardNumber();
            // Shows only the last four digits; Math.max keeps shorter numbers whole, for example
            // "123" stays "123".
            cards.append(card.getBankName()).append(" 尾号").append(number.substring(Math.max(0, number.length() - 4))).append('\n');
        }
        mBankCardsView.setText(cards.toString().trim());
    }

    /**
     * 余额支付: 验证码已发送, 输入验证码和支付密码后确认
     */
    @Override
    public void BalanceOrderSuccess() {
        // The form becomes visible and stays shown; the confirm button then sends the code and
        // password.
        mVerifyContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void AlipayOrderSuccess(String orderInfo, int requestType) {
        // A true result from aliPay counts as a finished payment; false leaves the screen open
        // with a toast.
        if (ThirdPartyPay.aliPay(this, orderInfo)) paymentCompleted();
        else showToast(R.string.pay_unfinished);
    }

    @Override
    public void WEChATOrderSuccess(WeChatPayServeReSult.PayParams payParams) {
        if (ThirdPartyPay.weChatPay(this, payParams)) paymentCompleted();
        else showToast(R.string.pay_unfinished);
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        // Only a successful verification completes the payment here; other request types finish
        // through their own callbacks.
        if (requestType == SettlementCenterService.VERIFY_PAY && isSuccess) paymentCompleted();
    }

    private void paymentCompleted() {
        startActivity(new Intent(this, GenerateOrderActivity.class).putExtra("ordersn", mOrderSn)
                .putExtra("orderid", mOrderId).putExtra("order_amount", mOrderAmount));
        // Result 200 tells the caller the payment finished, and it is set before finish so the
        // caller receives it.
        setResult(200);
        finish();
    }
}

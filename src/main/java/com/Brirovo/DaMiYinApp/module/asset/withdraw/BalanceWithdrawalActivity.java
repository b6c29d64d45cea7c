/*
 * Runs the screen that withdraws account balance to a bank card. At startup, on pull-to-refresh
 * and after several server events, updateData asks the presenter for the balance and explanation
 * and for the card list. The view callbacks store these in mDepositmoney, mBankCardDataBean and
 * mBankCardQuota. Edits to the amount are clamped by textWatcher to the balance and the card's
 * daily quota. Submitting runs isClick, opens the SMS dialog and calls generateOrders, whose
 * completion starts the countdown. A code of six or more characters calls BankCardWithdraw, which
 * leads to either the success layout or an error dialog that refreshes the card.
 */
package com.Brirovo.DaMiYinApp.module.asset.withdraw;

import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.BankCardListActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.bind.BindBankCardActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.bean.BalanceWithdrawServerResult;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.bean.WithdrawBean;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.WebBrowserActivity;
import com.Brirovo.DaMiYinApp.module.main.MainActivity;
import com.Brirovo.DaMiYinApp.module.user.address.bean.AddressDataBean;
import com.Brirovo.DaMiYinApp.util.ToastUtil;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.util.pro.MoneyUtil;
import com.Brirovo.DaMiYinApp.util.pro.SmsCountDown.SmsCountDownHandler;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.ClearEditText;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.Brirovo.DaMiYinApp.view.common.AddressSelect.AddressSelectFragment;
import com.Brirovo.DaMiYinApp.view.common.CommonAlertEditTextView;
import com.Brirovo.DaMiYinApp.view.dialog.CommonDialog;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, as the listener for the bank-city picker, and as the source of the
 * button that the SMS countdown drives.
 */
public class BalanceWithdrawalActivity extends BaseMvpActivity<BalanceWithdrawPresenter> implements BalanceWithdrawContract.IView,
        AddressSelectFragment.CitySelectListener, SmsCountDownHandler.ISmsCountDown {

    @BindView(R.id.pull_to_refresh_view)
    private PullToRefreshScrollView mPullToRefreshView;     //下拉刷新
    @BindView(R.id.cash_withdrawal_prompt)
    private TextView mCashWithdrawalPrompt;                 //提现说明
    @BindView(R.id.cash_withdrawal_balance)
    private TextView mCashWithdrawalBalance;                //提现余额
    @BindClick
    @BindView(R.id.bank_card_full_amount)
    private TextView mBankCardFullAmount;                   //全部金额提现
    @BindView(R.id.can_also_withdraw_cash_on_the_same_day)
    private TextView mCanAlsoWithdrawCashOnTheSameDay;      //当天还可提现

    @BindClick
    @BindView(R.id.bank_card_charge_submit_button)
    private Button mBankCardChargeSubmitButton;             //提交提现金额
    @BindClick
    @BindView(R.id.bank_card_item_view)
    private ConstraintLayout mBankCardItemView;             //银行卡(有数据)
    @BindClick
    @BindView(R.id.bank_card_noll_item_view)
    private TextView mBankCardNollItemView;                 //银行卡(空数据)
    @BindView(R.id.bind_bank_card_success_content_view)
    private View mBindBankCardSuccessContentView;           //绑定银行卡成功布局

    @BindView(R.id.bank_card_item_icon_view)
    private ImageView mBankCardItemIconView;                //银行卡图标
    @BindView(R.id.bank_card_item_bank_name)
    private TextView mBankCardItemBankName;                 //银行卡名称
    @BindView(R.id.bank_card_item_un_know_bank_name)
    private TextView mBankCardItemUnKnowBankName;           //银行卡名称(未知银行)
    @BindView(R.id.bank_card_item_card_type)
    private TextView mBankCardItemCardType;                 //银行卡类型
    @BindView(R.id.bank_card_item_card_number)
    private TextView mBankCardItemCardNumber;               //银行卡数字
    @BindView(R.id.bank_card_item_account_name)
    private TextView mBankCardItemAccountName;              //用户名称

    @BindView(R.id.bank_card_item_icon_success_view)
    private ImageView mBankCardItemIconSuccessView;           //提现成功银行卡图标
    @BindView(R.id.bank_card_item_bank_success_name)
    private TextView mBankCardItemBankSuccessName;            //提现成功银行卡名称
    @BindView(R.id.bank_card_item_card_success_number)
    private TextView mBankCardItemCardSuccessNumber;           //提现成功银行卡数字
    @BindView(R.id.bank_card_item_success_cardmessage_view)
    private TextView mBankCardItemSuccessCardmessage;         //提现成功银行卡其他信息

    @BindView(R.id.bank_card_helper_view)
    private FrameLayout mBankCardHelperView;                //助手视图
    @BindView(R.id.bank_card_charge_money_num)
    private ClearEditText mBankCardChargeMoneyNum;          //提现金额

    @BindClick
    @BindView(R.id.user_card__opening_an_account_content_view)
    private FrameLayout mUserCardOpeningAnAccountContentView;    //用户开户视图
    @BindView(R.id.user_opening_an_account_please_choose_view)
    private TextView mUserOpeningAnAccountPleaseChooseView; //用户开户提示
    @BindView(R.id.common_alert_content_view)
    private CommonAlertEditTextView mCommonAlertEditTextView;   //短信验证
    @BindClick
    private Button mSupplierDiscussPriceOrderListButtonOk;   //短信验证确认按钮
    @BindClick
    @BindView(R.id.continue_to_withdraw_cash_finish_button)
    private Button mContinueToWithdrawCashButton;             //继续提现按钮
    @BindClick
    @BindView(R.id.back_to_home_finish_button)
    private Button mBackToHomeFinishButton;                   //回到首页按钮

    /**
     * These four views live in the inflated SMS layout, not the activity layout, so they are null
     * until initData has run.
     */
    private TextView mTelephoneNum;                                 //电话号码
    private EditText mTelephoneSmsEditView;                         //电话号码短信验证码输入
    private TextView mTelephoneSmsSendButton;                       //电话号码发送短信验证码按钮
    private FrameLayout mTelephoneSmsContentView;                   //短信验证码内容视图

    /**
     * Created on the first successful SMS request and reused for later ones; onDestroy stops it.
     */
    private SmsCountDownHandler mCountDownHandler;                  // 短信倒计时

    /**
     * Stays null until the first card-list load; onClick uses it only to choose between binding a
     * new card and opening the list.
     */
    private List<BankCardDataBean> mDataBeansList;
    private AddressSelectFragment mCitySelectPopupWindow;
    private String mDepositUrl; //提现说明链接
    /**
     * Set when the server reports the selected card deleted (an empty id), which makes isClick
     * refuse to submit; binding a new card clears it.
     */
    private boolean isBankCardDeleted; //银行卡被删除
    /**
     * The selected card, set only through initRefreshBankCard; null means no card is chosen;
     * isClick writes the amount into it and the SMS paths write the code before it is sent to
     * BankCardWithdraw.
     */
    private BankCardDataBean mBankCardDataBean;
    /**
     * Holds a card just returned from binding until the next list load, so that the server's copy
     * of the same card number replaces it.
     */
    private BankCardDataBean mNewlyAddedBankCardDataBean;  //新添加银行卡
    /**
     * Province and city shared with the address picker; it is seeded from the selected card and
     * updated by onCitySelected.
     */
    private AddressDataBean mSelectedAddressData = new AddressDataBean();
    /**
     * Available balance from InitializationData and the upper bound for any amount, for example
     * 500.00.
     */
    private double mDepositmoney = 0;         // 可提现金额
    /**
     * Daily quota of the selected card; textWatcher applies it only when it is above zero, while
     * the full-amount button and InitializationData always apply it.
     */
    private double mBankCardQuota = 0;           //当前选择银行卡可提现金额

    /**
     * Rewrites the amount field whenever the typed value breaks a rule, and leaves
     * single-character edits alone otherwise.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // The last accepted amount, kept across callbacks; when setText re-enters this watcher,
        // the new text parses to this same value, so the rewrite is not repeated.
        double available_balance_double;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String available_balance = s.toString();
            MoneyUtil.MoneyHolder moneyHolder = MoneyUtil.handlerInputException(new MoneyUtil.MoneyHolder(available_balance));
            boolean isNotEqualThisEditText = moneyHolder.isDataChange();
            // Compares the parsed input with the previously accepted amount to tell whether the
            // text already holds the clamped value.
            boolean isEqualEdittextFromBalance = ConvertUtil.convertToDouble(moneyHolder.getInputString(), 0.0) == available_balance_double;

            // A rewrite is wanted only for a changed value that did not come from inserting or
            // deleting one character, such as a paste; MoneyUtil reporting that it changed the
            // input forces one anyway.
            boolean needSetText = !isEqualEdittextFromBalance && count != 1 && before != 1;
            if (isNotEqualThisEditText) {
                needSetText = true;
            }
            String balanceStr = moneyHolder.getInputString();
            if (!TextUtils.isEmpty(balanceStr)) {
                // Rounds to two decimals with half-down: "12.345" gives 12.34 and "12.346" gives
                // 12.35.
                BigDecimal bigDecimal = new BigDecimal(balanceStr);
                available_balance_double = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
            } else {
                available_balance_double = 0;
            }

            // Caps at the balance: with a balance of 500 and an input of 800, the field becomes
            // 500.
            if (available_balance_double > mDepositmoney) {
                available_balance_double = mDepositmoney;
                needSetText = true;
            }

            // The card cap applies only with a selected card that has an id and a positive quota:
            // with a quota of 200 and an input of 300, the field becomes 200, a toast appears and
            // the keyboard hides.
            if (mBankCardDataBean != null && mBankCardDataBean.getId() != null && mBankCardQuota > 0.0) {
                if (available_balance_double > mBankCardQuota) {
                    available_balance_double = mBankCardQuota;
                    ToastUtil.showLongToast(BalanceWithdrawalActivity.this, "本次提现已超额，请更改金额或换其他银行卡");
                    hideSoftInput();
                    needSetText = true;
                }
            }

            // A zero amount is written back as an empty field rather than a formatted zero.
            String newBalanceAmount = available_balance_double == 0 ? "" : ConvertUtil.formatDouble(available_balance_double);
            if (needSetText) {
                mBankCardChargeMoneyNum.setText(newBalanceAmount);
                // After setText the cursor would not be at the end, so it is moved there so that
                // typing can continue.
                mBankCardChargeMoneyNum.setSelection(mBankCardChargeMoneyNum.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removes a third decimal digit, and only when the dot is not the first character: in
            // "1.234" the dot is at 1 and three digits follow it, so the character at index 4 is
            // deleted, giving "1.23".
            String temp = s.toString();
            int poi = temp.indexOf(".");
            if (poi > 0) {
                if ((temp.length() - 1) - poi > 2) {
                    s.delete(poi + 3, poi + 4);
                }
            }
        }
    };

    /**
     * Submits the withdrawal without a confirm button: any change that leaves six or more
     * characters sends the code. mBankCardDataBean must be set, which the submit path ensures
     * through isClick.
     */
    private TextWatcher textWatcherSmsEdit = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() >= 6) {
                mBankCardDataBean.setSmscode(mTelephoneSmsEditView.getText().toString());
                mPresenter.BankCardWithdraw(mBankCardDataBean);
            }
        }
    };

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_balance_withdrawal;
    }

    @Override
    protected BalanceWithdrawPresenter createPresenter() {
        return new BalanceWithdrawPresenter();
    }

    @Override
    protected void initView() {
        // The title bar's finish button is reused as the withdrawal-instructions link;
        // onFinishButtonClick opens it.
        setHeadTitle(R.string.balance_withdrawa);
        setFinishButonTextColor(Color.parseColor("#333333"));
        setFinishButonText(getString(R.string.cash_withdrawal_instructions));
        showFinishButton();

        // Pull only from the top; onRequestFinish ends the refresh indicator when any request
        // finishes.
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                updateData();
            }
        });
        updateData();
        mBankCardChargeMoneyNum.addTextChangedListener(textWatcher);
    }

    /**
     * 更新数据
     */
    private void updateData() {
        // The card-list load is passed true; the other two calls take no arguments.
        mPresenter.prepareMergeRequest();
        mPresenter.getPaymentAccount();
        mPresenter.loadInitListData(true);
    }

    @Override
    protected void onFinishButtonClick() {
        super.onFinishButtonClick();
        // mDepositUrl stays null until InitializationData has delivered a response.
        WebBrowserActivity.open(this, mDepositUrl, "提现说明");
    }

    @Override
    protected void initData() {
        // Builds the SMS layout and embeds it in the alert view; only the close button is shown,
        // because textWatcherSmsEdit sends the code itself.
        View view = View.inflate(this, R.layout.icon_cashout_verification_code, null);
        mTelephoneNum = (TextView) view.findViewById(R.id.telephone_num);
        mTelephoneSmsEditView = (EditText) view.findViewById(R.id.telephone_sms_edit_view);
        mTelephoneSmsEditView.addTextChangedListener(textWatcherSmsEdit);
        mTelephoneSmsSendButton = (TextView) view.findViewById(R.id.telephone_sms_send_button);
        mTelephoneSmsSendButton.setOnClickListener(this);
        mTelephoneSmsContentView = (FrameLayout) view.findViewById(R.id.telephone_sms_content_view);
        mSupplierDiscussPriceOrderListButtonOk = (Button) view.findViewById(R.id.supplier_discuss_price_order_list_button_ok);
        // The stored account name is shown in the phone-number field.
        mTelephoneNum.setText(UserSharedPref.getInstance().getAccountName());
        mSupplierDiscussPriceOrderListButtonOk.setOnClickListener(this);
        // The confirm button is hidden, so its branch in onClick is reached only if it is made
        // visible.
        mSupplierDiscussPriceOrderListButtonOk.setVisibility(View.GONE);
        mCommonAlertEditTextView.setContentView(view, true);
        mCommonAlertEditTextView.setTitle(getString(R.string.cash_withdrawal_verification));
        mCommonAlertEditTextView.setCancelButtonVisibility(false);
        mCommonAlertEditTextView.setSaveButtonVisibility(false);
        mCommonAlertEditTextView.setCloseButtonVisibility(true);
        mCommonAlertEditTextView.setDividerLineVisibility(true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The checks are independent ifs rather than an else chain, and only some branches return
        // early.
        if (view == mBankCardItemView) {      //选择银行卡（有数据）
            BankCardListActivity.open(this, true, mBankCardDataBean);
        }
        if (view == mUserCardOpeningAnAccountContentView) {  //点击开户省市
            mCitySelectPopupWindow = AddressSelectFragment.newInstance(mUserOpeningAnAccountPleaseChooseView, mSelectedAddressData);

            mCitySelectPopupWindow.setBankCity(true);
            mCitySelectPopupWindow.setSelectListener(this);
            mCitySelectPopupWindow.show(getSupportFragmentManager());
        }
        if (view == mContinueToWithdrawCashButton) {        //继续提现
            // Restarts this screen as a new instance and closes the current one, so the success
            // layout and all fields start fresh.
            startActivity(new Intent(this, BalanceWithdrawalActivity.class));

            finish();
        }
        if (view == mBankCardNollItemView) {                 //选择银行卡(空数据)
            // With no cards loaded, the bind screen opens with 4 as its argument; otherwise the
            // card list opens, with the current card passed along.
            if (ArrayUtil.isEmpty(mDataBeansList)) {
                BindBankCardActivity.open(this, 4);
            } else {
                BankCardListActivity.open(this, true, mBankCardDataBean);
            }
        }
        // isClick runs only when the submit button was pressed, thanks to the short-circuit; it
        // also stores the amount on the card. The code field is cleared and the send button stays
        // disabled until onRequestFinish reports the request.
        if (view == mBankCardChargeSubmitButton && isClick()) {      //点击提交提现金额
            mTelephoneSmsEditView.setText("");
            mCommonAlertEditTextView.show();
            mTelephoneSmsSendButton.setEnabled(false);
            mPresenter.generateOrders();
        }
        if (view == mBankCardFullAmount) {                  //全部额度
            // A card without an id or formatted quota cannot fill in the full amount.
            if (mBankCardDataBean == null) {
                showToast("请选择银行卡");
                return;
            }
            if (TextUtils.isEmpty(mBankCardDataBean.getId()) || TextUtils.isEmpty(mBankCardDataBean.getFormatcardamount())) {
                showToast("银行卡卡信息异常,请重新选择银行卡");
                return;
            }
            double amount;
            // Takes the smaller of balance and quota: with a balance of 800 and a quota of 500 it
            // fills in 500; negatives become 0. The new text then goes through textWatcher.
            if (mDepositmoney >= mBankCardQuota) {             //如果可提金额>=银行卡当日可提现额度
                amount = mBankCardQuota;
            } else {
                amount = mDepositmoney;
            }
            amount = amount < 0.00 ? 0.00 : amount;
            mBankCardChargeMoneyNum.setText(ConvertUtil.formatDouble(amount));
            mBankCardChargeMoneyNum.setSelection(mBankCardChargeMoneyNum.getText().length());
        }
        // Resending the code repeats the same generateOrders request and disables the button until
        // it finishes.
        if (view == mTelephoneSmsSendButton) {                  //短信验证码

            mTelephoneSmsSendButton.setEnabled(false);
            mPresenter.generateOrders();
        }
        if (view == mSupplierDiscussPriceOrderListButtonOk) {        //确认
            // Manual confirm path with the same six-character minimum as the automatic watcher.
            if (TextUtils.isEmpty(mTelephoneSmsEditView.getText())) {
                showToast("请输入验证码");
                return;
            }
            if (mTelephoneSmsEditView.getText().length() < 6) {
                showToast("验证码不正确");
                return;
            }

            mBankCardDataBean.setSmscode(mTelephoneSmsEditView.getText().toString());
            mPresenter.BankCardWithdraw(mBankCardDataBean);

        }
        if (view == mBackToHomeFinishButton) {             //回到首页
            // Opens the main screen on its home tab and closes this one.
            MainActivity.open(this, "homeFragment");
            finish();
        }
    }

    /**
     * 判断是否满足提交条件
     *
     * @return true 可提交 false 不可提交
     */
    private boolean isClick() {
        // Checks run in this order: card deleted, card selected, bank address (for non-credit
        // cards only), amount present, amount non-zero, amount within balance; the first failure
        // shows a toast.
        if (isBankCardDeleted) {
            showToast("银行卡信息异常");
            return false;
        }
        if (mBankCardDataBean != null && !TextUtils.isEmpty(mBankCardDataBean.getId())) {
            if (mBankCardDataBean.isAddressEmpty() && !mBankCardDataBean.isCreditCard()) {
                showToast("请完善开户省市");
                return false;
            } else if (mBankCardDataBean.isAddressError() && !mBankCardDataBean.isCreditCard()) {
                showToast("开户省市有误，请重选");
                return false;
            }
        } else {
            showToast("请选择银行卡");
            return false;
        }

        // Unparsable text counts as 0.00, so it is caught by the zero check.
        double chargeMoney = ConvertUtil.convertToDouble(mBankCardChargeMoneyNum.getText().toString(), 0.00);

        if (TextUtils.isEmpty(mBankCardChargeMoneyNum.getText().toString())) {
            showToast(R.string.please_enter_the_amount_of_cash);
            return false;
        } else if (chargeMoney == 0) {
            showToast(R.string.the_amount_of_cash_raised_cannot_be_0);
            return false;
        } else if (chargeMoney > mDepositmoney) {
            showToast(R.string.cannot_be_greater_than_the_amount_of_cash_available);
            return false;
        }
        // The amount goes to the card as Double text: 12.5 becomes "12.5". The card quota is not
        // checked here; textWatcher has already applied it.
        mBankCardDataBean.setAmount(chargeMoney + "");
        return true;
    }

    @Override
    protected void onActivityResultWithData(int requestCode, Intent data) {
        super.onActivityResultWithData(requestCode, data);
//        如果选择不为空,就把值设置到view上
        BankCardDataBean cardDataBean = BindBankCardActivity.parseBankCardInfo(data);
        if (cardDataBean != null && !TextUtils.isEmpty(cardDataBean.getCardNumber())) { // 说明添加了一个银行卡
            // The new card is shown at once, then updateData reloads, and initBankCardListData
            // swaps in the server's entry with the same number.
            isBankCardDeleted = false;
            mNewlyAddedBankCardDataBean = cardDataBean;
            initRefreshBankCard(cardDataBean);
            updateData();
        }
    }

    @Override
    public void initBankCardListData(List<BankCardDataBean> data) {
        // Replaced on every load, so deleted cards disappear.
        mDataBeansList = new ArrayList<>();
        mDataBeansList.addAll(data);
        // Matches by card number; if several match, the last one becomes the selected card.
        if (!ArrayUtil.isEmpty(mDataBeansList) && mNewlyAddedBankCardDataBean != null && !TextUtils.isEmpty(mNewlyAddedBankCardDataBean.getCardNumber())) {
            for (BankCardDataBean bankCardDataBean : mDataBeansList) {
                if (bankCardDataBean.getCardNumber().equals(mNewlyAddedBankCardDataBean.getCardNumber())) {
                    initRefreshBankCard(bankCardDataBean);
                }
            }
        }
        // Cleared whether or not a match was found, so later loads do not select this card again.
        mNewlyAddedBankCardDataBean = null;
    }

    @Override
    public void onRequestFinish(int requestCode, boolean success) {
        super.onRequestFinish(requestCode, success);
        // The pull indicator ends after every request, whatever its type or result.
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onRefreshComplete();
        }
        switch (requestCode) {
            // On failure the send button is enabled again so the user can retry; on success the
            // countdown starts and takes over the button returned by getSmsCodeButton.
            case BalanceWithdrawContract.RequestType.BtainSmsVerificationCode: // 请求生成订单
                if (!success) {
                    mTelephoneSmsSendButton.setEnabled(true);
                } else {
                    if (mCountDownHandler == null)
                        mCountDownHandler = new SmsCountDownHandler(this);
                    mCountDownHandler.start();
                }
                break;
            // When request 8 finishes, whether or not it succeeded, all screen data is reloaded.
            case 8:
                updateData();
                break;
        }
    }

    @Override
    public void InitializationData(WithdrawBean data) {

        // A null response leaves the earlier balance and explanation as they were.
        if (data == null) {
            return;
        }
        mCashWithdrawalPrompt.setText(data.getDeposit_explain());               //提现说明
        mDepositUrl = data.getDeposit_url();

        // Unparsable balance text counts as 0.00, which leaves no amount withdrawable.
        mDepositmoney = ConvertUtil.convertToDouble(data.getDepositmoney(), 0.00);
        mCashWithdrawalBalance.setText(String.format(getString(R.string.cash_withdrawal_balance), ConvertUtil.formatDouble(data.getDepositmoney())));

        // With no card the empty-card row is shown; this method never selects a card itself.
        if (mBankCardDataBean == null) {  //未绑定银行卡
            mBankCardItemView.setVisibility(View.GONE);
            mBankCardNollItemView.setVisibility(View.VISIBLE);
        } else {
            // Clamps the current input to the new balance and quota: with an input of 600, a
            // balance of 500 and a quota of 300, the field becomes 300. It is rewritten only when
            // the value changed.
            double chargeMoney = ConvertUtil.convertToDouble(mBankCardChargeMoneyNum.getText().toString(), 0.00);

            if (chargeMoney > mDepositmoney) {
                chargeMoney = mDepositmoney;
            }
            if (chargeMoney > mBankCardQuota) {
                chargeMoney = mBankCardQuota;
            }
            if (chargeMoney != ConvertUtil.convertToDouble(mBankCardChargeMoneyNum.getText().toString(), 0.00)) {
                mBankCardChargeMoneyNum.setText(ConvertUtil.formatDouble(chargeMoney));
            }
        }
    }

    @Override
    public void CashWithdrawalFailedToRefreshData(BalanceWithdrawServerResult data) {

        // The card the server returned. The dialog callbacks below use it.
        final BankCardDataBean returnedCard = data.getData();
        // A null card hides the SMS dialog and reloads everything.
        if (returnedCard == null) {
            mCommonAlertEditTextView.hide();
            updateData();
            return;
        }
        // If the card is not marked for refresh, nothing happens and the SMS dialog stays open.
        if (!returnedCard.isRefresh()) {
            return;
        }
        // The close button and dialog dismissal run the same steps: hide the SMS dialog, reload,
        // then either mark the card deleted or reselect the server's copy with its new quota.
        new CommonDialog.Builder(getSupportFragmentManager())
                .setTitle("错误提示")
                .setMessage(data.getMessage())
                .setMessageGravity(Gravity.CENTER)
                .setPositiveButton("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCommonAlertEditTextView.hide();
                        updateData();
                        //如果参数为空值 = 改卡被删除

                        if (TextUtils.isEmpty(returnedCard.getId())) {
                            isBankCardDeleted = true;
                            return; //银行卡删除
                        }
                        mBankCardQuota = ConvertUtil.convertToDouble(returnedCard.getCardamount(), 0.00);
                        initRefreshBankCard(returnedCard);
                    }
                })
                .setDialogListener(new CommonDialog.CommonDialogListener() {
                    @Override
                    public void onDialogClose() {
                        mCommonAlertEditTextView.hide();
                        updateData();
                        // This repeats the positive-button logic so that dismissing the dialog in
                        // another way has the same effect.
                        if (TextUtils.isEmpty(returnedCard.getId())) {
                            isBankCardDeleted = true;
                            return; //银行卡删除
                        }
                        mBankCardQuota = ConvertUtil.convertToDouble(returnedCard.getCardamount(), 0.00);
                        initRefreshBankCard(returnedCard);
                    }
                }).show();
    }

    @Override
    public void CashWithdrawalSuccess(BankCardDataBean data) {
        // The success layout replaces the submit button; continue or back-home are the ways
        // forward.
        mBindBankCardSuccessContentView.setVisibility(View.VISIBLE);
        mBankCardChargeSubmitButton.setVisibility(View.GONE);
        mCommonAlertEditTextView.hide();

        // Card details are filled only when the server sends a card message, and they come from
        // the selected card, not from the response.
        if (!TextUtils.isEmpty(data.getCardmessage())) {
            mBankCardItemSuccessCardmessage.setText(data.getCardmessage());
            mBankCardItemCardSuccessNumber.setText(mBankCardDataBean.getFormatCardNumber());
            mBankCardItemBankSuccessName.setText(mBankCardDataBean.getBankName());
            Glide.with(this).load(mBankCardDataBean.getIcon()).centerCrop()
                    .placeholder(R.mipmap.icon_default_circle).error(R.mipmap.icon_default_circle)
                    .into(mBankCardItemIconSuccessView);
        }
    }

    /**
     * The only place that changes the selected card: it sets the quota, fills the card row, and
     * rebuilds the address picker for this card.
     */
    private void initRefreshBankCard(BankCardDataBean mBankCardDataBean) {

        this.mBankCardDataBean = mBankCardDataBean;
        // The quota comes from the raw amount field while the label uses the formatted one; an
        // unparsable amount gives a quota of 0.
        mBankCardQuota = ConvertUtil.convertToDouble(this.mBankCardDataBean.getCardamount(), 0.00);

        mCanAlsoWithdrawCashOnTheSameDay.setText(String.format(getString(R.string.can_also_withdraw_cash_on_the_same_day),
                this.mBankCardDataBean.getFormatcardamount()));

        mBankCardItemView.setVisibility(View.VISIBLE);
        mBankCardNollItemView.setVisibility(View.GONE);
        mBankCardItemBankName.setText(this.mBankCardDataBean.getBankName());
        mBankCardItemCardNumber.setText(this.mBankCardDataBean.getFormatCardNumber());
        mBankCardItemAccountName.setText(this.mBankCardDataBean.getAccountName());
        mBankCardItemCardType.setText(this.mBankCardDataBean.getType());

        // For an unknown bank the icon and name become invisible but keep their space, and this
        // branch leaves the card type's visibility unchanged.
        if (this.mBankCardDataBean.isUnKnowBank()) {
            mBankCardItemIconView.setVisibility(View.INVISIBLE);
            mBankCardItemBankName.setVisibility(View.INVISIBLE);
            mBankCardItemUnKnowBankName.setVisibility(View.VISIBLE);
        } else {
            mBankCardItemUnKnowBankName.setVisibility(View.GONE);
            mBankCardItemCardType.setVisibility(View.VISIBLE);
            mBankCardItemIconView.setVisibility(View.VISIBLE);
            mBankCardItemBankName.setVisibility(View.VISIBLE);
        }

        Glide.with(this).load(this.mBankCardDataBean.getIcon()).centerCrop()
                .placeholder(R.mipmap.icon_default_circle).error(R.mipmap.icon_default_circle)
                .into(mBankCardItemIconView);


        // Seeds the picker with the card's saved province and city.
        mSelectedAddressData.setProvince(this.mBankCardDataBean.getProvinceId());
        mSelectedAddressData.setCity(this.mBankCardDataBean.getCityId());

        // The bank-address row appears only for non-credit cards whose address needs display; its
        // hint matches the message isClick would show.
        mUserCardOpeningAnAccountContentView.setVisibility(
                this.mBankCardDataBean.isAddressDisplay() && !this.mBankCardDataBean.isCreditCard() ? View.VISIBLE : View.GONE);
        mUserOpeningAnAccountPleaseChooseView.setText(this.mBankCardDataBean.isAddressError() ? "开户省市有误，请重选" : "请完善开户省市");

        // onClick also makes a new picker before showing it, so this instance only holds the
        // listener and the current selection.
        mCitySelectPopupWindow = AddressSelectFragment.newInstance(mUserOpeningAnAccountPleaseChooseView, mSelectedAddressData);

        mCitySelectPopupWindow.setBankCity(true);
        mCitySelectPopupWindow.setSelectListener(this);
    }

    @Override
    public void onCitySelected(String province, String city, String area) {
        // The choice goes into both the shared address and the card; the presenter then checks it
        // against the server, with no local validation.
        mSelectedAddressData.setProvince(province);
        mSelectedAddressData.setCity(city);
        mBankCardDataBean.setProvinceId(province);
        mBankCardDataBean.setCityId(city);
        mPresenter.checkBankAddressCardType(mBankCardDataBean);
    }

    @Override
    public TextView getSmsCodeButton() {
        return mTelephoneSmsSendButton;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler exists only after an SMS request has succeeded, hence the null check.
        if (mCountDownHandler != null)
            mCountDownHandler.stop();
    }

}

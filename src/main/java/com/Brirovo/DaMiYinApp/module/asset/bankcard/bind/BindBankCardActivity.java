/*
 * Runs the bind-bank-card screen, which collects either a personal card that the presenter checks
 * before the remaining fields appear, or a company account with a bank name and province/city.
 * Text input, focus loss, the IME action, keyboard hiding and background taps all funnel into
 * checkBankCardType, and onCheckBankCardTypeResult fills mBankCardDataBean from the check and
 * reveals later fields through ensureTypeView. Submit buttons run checkBankCardInfo, which copies
 * the fields into the same bean before a presenter call. onRequestFinish reacts by request type
 * and flips the shared flags, and close() reads those flags, mComFrom and mIsPrivate to decide
 * what result goes back to the caller.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.bind.bean.BankCardCheckInfoBean;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.selectbank.SelectBankActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.selectbank.bean.BankInfoDataBean;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.util.Utils;
import com.Brirovo.DaMiYinApp.util.bankcard.BankCardInfoDataBean;
import com.Brirovo.DaMiYinApp.util.pro.SmsCountDown.SmsCountDownHandler;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.Validation;
import com.Brirovo.DaMiYinApp.view.common.AddressSelect.AddressSelectFragment;
import com.Brirovo.DaMiYinApp.view.common.KeyboardLayout;
import com.Brirovo.DaMiYinApp.view.dialog.CommonDialog;
import com.bumptech.glide.Glide;

import io.reactivex.annotations.NonNull;

/**
 * Description : 绑定银行卡页面
 */
public class BindBankCardActivity extends BaseMvpActivity<BindBankCardContract.IPresenter>
        implements BindBankCardContract.IView, KeyboardLayout.KeyboardLayoutListener, SmsCountDownHandler
        .ISmsCountDown, AddressSelectFragment.CitySelectListener {
    /**
     * Carries an existing card into the screen in open() and carries the resulting card back out
     * in close(), where parseBankCardInfo reads it.
     */
    public static final String BANK_CARD_INFO_KEY = "bank_card_info_key";
    /**
     * 从哪里发起的绑定银行卡，以获取返回结果
     */
    private static final String BIND_BANK_CARD_FROM_KEY = "bind_bank_card_from_key";
    // 头部分视图类型
    @BindView(R.id.bind_card_top_view)
    private View mBindBankCardTopView;
    /**
     * Shown instead of mBindBankCardTopView when the screen was opened with source 4 (see
     * initView).
     */
    @BindView(R.id.withdrawal_top_view)
    private View mWithdrawalTopView;
    @BindView(R.id.main_content_view)
    private View mMainContentView;
    /**
     * Clicking this view reaches onClick, which forces a fresh card check that ignores an earlier
     * successful result.
     */
    @BindClick
    @BindView(R.id.bind_bank_card_check_button)
    private View mCheckBankTypeButton;
    /**
     * The form panel; hidden when a bind succeeds with source 0, and shown again by
     * mBindFailBackButton.
     */
    @BindView(R.id.bind_bank_card_step_content_view)
    private View mBindBankCardStepContentView;
    @BindClick
    @BindView(R.id.bind_bank_card_submit_button)
    private Button mBindBankCardSubmitButton;
    /**
     * Success panel, shown only after a successful bind when mComFrom is 0.
     */
    @BindView(R.id.bind_bank_card_success_content_view)
    private FrameLayout mBindBankCardSuccessContentView;
    @BindView(R.id.bind_bank_card_error_content_view)
    private FrameLayout mBindBankCardErrorContentView;
    @BindClick
    @BindView(R.id.bind_fail_back_button)
    private Button mBindFailBackButton;
    @BindClick
    @BindView(R.id.continue_bind_bank_card_button)
    private TextView mContinueBindBankCardButton;
    @BindClick
    @BindView(R.id.bind_success_finish_button)
    private Button mBindSuccessFinishButton;
    // 银行卡信息
    @BindClick
    @BindView(R.id.bank_card_number_camera_view)
    private ImageView mBankCardCameraButton;
    @BindView(R.id.bank_card_number_edit_view)
    private EditText mBankCardNumberEditView;
    @BindView(R.id.bank_card_account_name_edit_view)
    private EditText mBankCardAccountNameEditView;
    @BindView(R.id.bank_card_bank_name_select_view)
    @BindClick
    private TextView mBankNameSelectButton;
    @BindView(R.id.bank_card_info_content_view)
    private LinearLayout mBankCardInfoContentView;
    @BindView(R.id.bank_card_info_icon_view)
    private ImageView mBankCardInfoIconView;
    @BindView(R.id.bank_card_info_name_view)
    private TextView mBankCardInfoNameView;
    @BindView(R.id.bank_card_info_type_view)
    private TextView mBankCardInfoTypeView;
    @BindView(R.id.user_card_number_edit_view)
    private EditText mUserCardNumberEditView;
    @BindView(R.id.bank_card_end_time_edit_view)
    private EditText mBankCardEndTimeEditView;
    @BindView(R.id.bank_card_end_time_content_view)
    private FrameLayout mBankCardEndTimeContentView;
    @BindView(R.id.bank_card_cvv2_edit_view)
    private EditText mBankCardCvv2EditView;
    @BindView(R.id.bank_card_cvv2_content_view)
    private FrameLayout mBankCardCvv2ContentView;
    @BindView(R.id.telephone_edit_view)
    private EditText mTelephoneEditView;
    @BindClick
    @BindView(R.id.telephone_sms_send_button)
    private TextView mTelephoneSmsSendButton;
    @BindView(R.id.telephone_sms_edit_view)
    private EditText mTelephoneSmsEditView;
    @BindView(R.id.user_card_number_content_view)
    private FrameLayout mUserCardNumberContentView;
    @BindView(R.id.account_attribute_layout)
    private View mAccountTypeView;
    @BindView(R.id.telephone_content_view)
    private FrameLayout mTelephoneContentView;
    @BindView(R.id.telephone_sms_content_view)
    private FrameLayout mTelephoneSmsContentView;
    @BindView(R.id.bank_card_bank_name_select_content_view)
    private View mSelectBankNameContentView;
    @BindView(R.id.keyboard_layout)
    private KeyboardLayout mKeyboardLayout;
    /**
     * The card being bound, shared by every step. It comes from the intent or is created in
     * initData, is replaced by a fresh instance when the company tab is chosen, and is written by
     * checkBankCardType, checkBankCardInfo, onCheckBankCardTypeResult and onCitySelected.
     */
    private BankCardDataBean mBankCardDataBean;
    /**
     * 发起绑定银行卡的来源，4为提现申请
     */
    private int mComFrom;
    /**
     * 校验银行卡时上传的来源值
     */
    private int mCardFromValue;
    /**
     * Created lazily on the first successful SMS request (request type 6) and reused afterwards.
     */
    private SmsCountDownHandler mCountDownHandler;
    /**
     * 是否需要刷新银行卡列表
     */
    private boolean isNeedRefresh;
    /**
     * 是否绑定银行卡成功
     */
    private boolean isBindCardSuccess;
    /**
     * 是否校验银行卡类型成功
     */
    private boolean hasCheckedSuccess;
    /**
     * 是否正在校验银行卡
     */
    private boolean isCheckingBankCard = false;
    /**
     * 上次校验的时间
     */
    private long mLastCheckTime;
    /**
     * Throttle window in milliseconds for checkBankCardType. Because the test is <=, a call made
     * exactly 1000 ms after the last accepted one is still skipped. Example: last check at 5000,
     * call at 6000 is skipped, call at 6001 runs.
     */
    private final int ALLOW_CHECK_TIME = 1000;
    /**
     * Kept in a field so that afterTextChanged can detach and re-attach this same watcher around
     * its own setText.
     */
    private TextWatcher textWatcher;
    @BindClick
    @BindView(R.id.user_card__opening_an_account_content_view)
    private  View mChooseToOpenAnAccount;
    @BindView(R.id.user_opening_an_account_please_choose_view)
    private  TextView mSetChooseToOpenAnAccount;
    /**
     * City picker created in initData. checkBankCardInfo and onCitySelected read its selected
     * province and city ids.
     */
    private AddressSelectFragment  mCitySelectPopupWindow;
    @BindView(R.id.button_save_finish_button)
    @BindClick
    private Button mButtonSaveFinishButton;
    @BindView(R.id.personal_account)
    @BindClick
    private TextView mPersonalAccount;
    @BindView(R.id.company_account)
    @BindClick
    private TextView mCompanyAccount;
    /**
     * Wraps the personal-only inputs; LoadTypeChange hides it for the company tab.
     */
    @BindView(R.id.personal_account_tap_layout)
    private  View mPersonalAccountTapLayout;
    //1为企业，2为个人 从个人开始
    private int mIsPrivate =BindBankCardContract.RequestType.PrivateAccount;

    /**
     * Opens the screen with no prefilled card, so initData starts an empty bean and the fields
     * stay editable.
     */
    public static void open(@NonNull Activity activity, @NonNull int from) {
        BindBankCardActivity.open(activity, null, from);
    }

    /**
     * Started for result with request code 0. The cast to Parcelable requires BankCardDataBean to
     * implement Parcelable, otherwise putExtra is never reached and a ClassCastException is
     * thrown.
     */
    public static void open(@NonNull Activity activity, BankCardDataBean bankCardDataBean, @NonNull int from) {
        Intent intent = new Intent(activity, BindBankCardActivity.class);
        if (bankCardDataBean != null) {
            intent.putExtra(BANK_CARD_INFO_KEY, (Parcelable) bankCardDataBean);
        }
        intent.putExtra(BIND_BANK_CARD_FROM_KEY, from);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_bind_bank_card_layout;
    }

    /**
     * Reads the optional card and the source code. getInt returns 0 when the key is absent, so a
     * missing source behaves like source 0.
     */
    @Override
    protected void initIntentData(Bundle intentExtras) {
        super.initIntentData(intentExtras);
        if (intentExtras == null) {
            return;
        }
        if (intentExtras.containsKey(BANK_CARD_INFO_KEY)) {
            mBankCardDataBean = intentExtras.getParcelable(BANK_CARD_INFO_KEY);
        }
        mComFrom = intentExtras.getInt(BIND_BANK_CARD_FROM_KEY);
        // Maps the source to the value sent with card checks. Sources 0, 1 and 4 depend on the
        // broker flag, giving 1 or 2, while 2 gives 8 and 3 gives 4. Any other source, such as 5,
        // leaves mCardFromValue at its default 0.
        if (mComFrom == 0 || mComFrom == 1 || mComFrom == 4) {
            mCardFromValue = UserSharedPref.getInstance().isQualityBroker() ? 1 : 2;
        } else if (mComFrom == 2) {
            mCardFromValue = 8;
        } else if (mComFrom == 3) {
            mCardFromValue = 4;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to parseBankInfo without checking the request code; a
        // null result leaves the current bank label unchanged.
        BankInfoDataBean bankInfoDataBean = SelectBankActivity.parseBankInfo(data);
        if (bankInfoDataBean == null) {
            return;
        }
        mBankNameSelectButton.setText(bankInfoDataBean.getName());
    }

    @Override
    protected BindBankCardContract.IPresenter createPresenter() {
        return new BindCardPresenter();
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.bind_bank_card_title);
        // Source 4 swaps the top header, and later branches in ensureTypeView, checkBankCardInfo
        // and onClick also key on it.
        if (mComFrom == 4) {
            // 提现申请
            mBindBankCardTopView.setVisibility(View.GONE);
            mWithdrawalTopView.setVisibility(View.VISIBLE);
        } else {
            mBindBankCardTopView.setVisibility(View.VISIBLE);
            mWithdrawalTopView.setVisibility(View.GONE);
        }
        // All follow-up inputs start hidden and are revealed only by ensureTypeView once a
        // personal card check accepts the card.
        mBankCardInfoContentView.setVisibility(View.GONE);
        // 持卡人员身份信息
        mUserCardNumberContentView.setVisibility(View.GONE);
        // 银行卡过期时间
        mBankCardEndTimeContentView.setVisibility(View.GONE);
        // 银行卡后三位数字
        mBankCardCvv2ContentView.setVisibility(View.GONE);
        // 预留电话
        mTelephoneContentView.setVisibility(View.GONE);
        // 输入验证码
        mTelephoneSmsContentView.setVisibility(View.GONE);
        // The submit button stays hidden until ensureTypeView shows it, so submission is
        // impossible before an accepted check on the personal path.
        mBindBankCardSubmitButton.setVisibility(View.GONE);
        // 键盘监听
        mKeyboardLayout.setKeyboardListener(this);
        //点击视图时校验银行卡信息
        mMainContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 校验银行卡信息
                checkBankCardType();
            }
        });
        // Clearing the number fires the text watcher, which resets hasCheckedSuccess before the
        // tab change rebuilds the form.
        mPersonalAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBankCardNumberEditView.setText("");
                LoadTypeChange(mPersonalAccount,mCompanyAccount);
            }
        });
        mCompanyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBankCardNumberEditView.setText("");
                LoadTypeChange(mCompanyAccount,mPersonalAccount);
            }
        });
        //银行卡号的输入框和姓名的输入框失焦时校验
        View.OnFocusChangeListener focusChangeListener = new
                View.OnFocusChangeListener() {
                    // Losing focus in either the number or the name field counts as finishing
                    // input and triggers a passive check.
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            checkBankCardType();
                        }
                    }
                };
        mBankCardNumberEditView.setOnFocusChangeListener(focusChangeListener);
        mBankCardAccountNameEditView.setOnFocusChangeListener(focusChangeListener);

        //银行卡号和姓名的点击完成时校验
        TextView.OnEditorActionListener editorActionListener = new
                TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Send, Done or a hardware Enter key-down all start a check. Returning
                        // false leaves the event unconsumed, so the IME still does its own default
                        // handling.
                        if (actionId == EditorInfo.IME_ACTION_SEND
                                || actionId == EditorInfo.IME_ACTION_DONE //软键盘 回车键
                                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                                KeyEvent.ACTION_DOWN == event.getAction())) {//实体键回车键
                            // 校验银行卡信息
                            checkBankCardType();
                        }
                        return false;
                    }
                };
        mBankCardNumberEditView.setOnEditorActionListener(editorActionListener);
        mBankCardAccountNameEditView.setOnEditorActionListener(editorActionListener);
        //设置银行卡号4位加1个空格
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit invalidates the previous check result, so the next passive trigger
                // queries the presenter again.
                hasCheckedSuccess = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String cardNumber = s.toString().trim();
                cardNumber = cardNumber.replace(" ", "");
                // Below four digits the text is left exactly as typed, so no space is inserted
                // yet.
                if (cardNumber.length() < 4) {
                    return;
                }
                // Detached first because setText would otherwise re-enter afterTextChanged and
                // recurse.
                mBankCardNumberEditView.removeTextChangedListener(textWatcher);
                int length = cardNumber.length();
                String formatted = "";
                // A space follows every fourth digit. Example: "123456789" becomes "1234 5678 9",
                // and "12345678" becomes "1234 5678 " before its trailing space is trimmed below.
                for (int i = 0; i < length; i++) {
                    formatted = formatted + cardNumber.charAt(i);
                    if ((i + 1) % 4 == 0) {
                        formatted = formatted + " ";
                    }
                }
                if (formatted.endsWith(" ")) {
                    formatted = formatted.substring(0, formatted.length() - 1);
                }
                mBankCardNumberEditView.setText(formatted);
                mBankCardNumberEditView.addTextChangedListener(textWatcher);
                // setText moves the cursor to the start, so it is put back at the end of the
                // formatted text.
                mBankCardNumberEditView.setSelection(mBankCardNumberEditView.getText().toString().length());
            }
        };
        mBankCardNumberEditView.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        // Replacing a known card: its name and number are shown locked, camera and account-type
        // selectors are hidden, and a check runs at once. mIsPrivate still holds its personal
        // default at that point.
        if (mBankCardDataBean != null) {
            // 更换银行卡,跟绑定银行卡时显示的一样，但是不能修改
            setHeadTitle(R.string.bind_bank_card_button);
            mBankCardAccountNameEditView.setText(mBankCardDataBean.getAccountName());
            mBankCardAccountNameEditView.setEnabled(false);
            mBankCardAccountNameEditView.setFocusable(false);
            mBankCardAccountNameEditView.setFocusableInTouchMode(false);
            mBankCardNumberEditView.setText(mBankCardDataBean.getCardNumber());
            mBankCardNumberEditView.setEnabled(false);
            mBankCardNumberEditView.setFocusable(false);
            mBankCardNumberEditView.setFocusableInTouchMode(false);
            mBankCardCameraButton.setVisibility(View.GONE);
            mAccountTypeView.setVisibility(View.GONE);
            // 校验银行卡类型
            checkBankCardType();
        } else {
            // A fresh bean keeps the later setter calls from working on null.
            mBankCardDataBean = new BankCardDataBean();
        }
        // Always starts on the personal tab, which also sets the private flag on whichever bean is
        // current.
        LoadTypeChange(mPersonalAccount,mCompanyAccount);
        //初始化手机号
        mTelephoneEditView.setText(UserSharedPref.getInstance().getMobilePhone());
        //初始化城市选择
        mCitySelectPopupWindow=AddressSelectFragment.newInstance(mSetChooseToOpenAnAccount,null);
        mCitySelectPopupWindow.setBankCity(true);
        mCitySelectPopupWindow.setSelectListener(this);
    }

    /**
     * Views are matched by identity. The last two checks are separate ifs outside the else-if
     * chain, so they are tested on every click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mBankNameSelectButton) {
            SelectBankActivity.open(this);
        } else if (v == mBankCardCameraButton) {
            //检查并打开摄像头
            openBankCardCamera();
        } else if (v == mBindBankCardSubmitButton) {
            // For withdrawals (source 4) the presenter call depends on the credit flag set by the
            // last check, and the SMS code is not required. Every other source passes false, which
            // demands an SMS code.
            if (mComFrom == 4 && !mBankCardDataBean.isCreditCard()){
                // 提现申请，需要检测
                if (checkBankCardInfo(true)) {
                    mPresenter.checkBankAddressCardType(mBankCardDataBean, mCardFromValue);
                }
            } else if (mComFrom == 4 && mBankCardDataBean.isCreditCard()){
                // 提现申请，需要检测
                if (checkBankCardInfo(true)) {
                    mPresenter.creditCardBankAddressCardType(mBankCardDataBean, mCardFromValue);
                }
            }else {
                if (checkBankCardInfo(false)) {
                    mPresenter.bindBankCardInfo(mBankCardDataBean);
                }
            }

        } else if (v == mBindFailBackButton) {
            // Leaves the error panel and returns to the form without clearing any input.
            mBindBankCardStepContentView.setVisibility(View.VISIBLE);
            mBindBankCardErrorContentView.setVisibility(View.GONE);
        } else if (v == mContinueBindBankCardButton) {
            // Starts a fresh instance with source 0 and then closes this one, which may return a
            // result to this screen's caller.
            BindBankCardActivity.open(this, 0);
            BindBankCardActivity.this.close();
        } else if (v == mBindSuccessFinishButton) {
            BindBankCardActivity.this.close();
        } else if (v == mTelephoneSmsSendButton) {
            // 获取短信验证码
            if (checkBankCardInfo(true)) {
                mTelephoneSmsSendButton.setEnabled(false);
                mPresenter.getBindBankCardSms(mBankCardDataBean);
            }
        } else if (v == mCheckBankTypeButton) {
            // true bypasses the already-checked shortcut but not the in-flight flag or the 1000 ms
            // throttle.
            checkBankCardType(true);
        }
        if (v==mChooseToOpenAnAccount){
            hideSoftInput();
             mCitySelectPopupWindow.show(getSupportFragmentManager());
        }
        // Company-account save; with mIsPrivate set to company, checkBankCardInfo stores bank,
        // name, number, ID and province/city and returns before any phone or SMS check.
        if (v==mButtonSaveFinishButton){
            if (checkBankCardInfo(true)) {
                //企业账户绑定信息
                mPresenter.checkBankAddressCardType(mBankCardDataBean, mCardFromValue);
            }
        }
    }

    /**
     * 检测银行卡信息
     */
    private boolean checkBankCardInfo(boolean isSignSms) {
        // Validates in a fixed order and stops at the first failure after showing a toast. On
        // success it copies the fields into mBankCardDataBean. isSignSms true skips the SMS-code
        // check and does not store the code.
        String accountName = mBankCardAccountNameEditView.getText().toString();
        String cardNumber = mBankCardNumberEditView.getText().toString().replaceAll(" ", "");
        String userCardNumber = mUserCardNumberEditView.getText().toString();
        String phoneNumber = mTelephoneEditView.getText().toString();
        String sms = mTelephoneSmsEditView.getText().toString();
        String bankName=mBankNameSelectButton.getText().toString();
        if (TextUtils.isEmpty(accountName)) {
            showToast(R.string.bank_card_holder_hint);
            return false;
        }
        // Spaces are already removed from cardNumber. Example: "1234 5678" gives 8 digits, which
        // passes for company but fails the 10-digit personal minimum.
        if (TextUtils.isEmpty(cardNumber)) {
            showToast(R.string.bank_card_number_hint);
            return false;
        } else if (cardNumber.length() < (mIsPrivate==BindBankCardContract.RequestType.PublicAccounts?8:10)) {
            // 企业卡至少8位，个人卡至少10位
            showToast(R.string.bank_card_number_length);
            return false;
        }
        //如果是开户的需要进行检测
        if (mSelectBankNameContentView.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(bankName)){
            showToast(R.string.select_bank_not_empty);
            return false;
        }
        // A city is required whenever the chooser is visible, on the company tab or for a
        // withdrawal debit card after ensureTypeView.
        if (mChooseToOpenAnAccount.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(mCitySelectPopupWindow.getSelectCityId())){
            showToast(R.string.bank_area_select_notice);
            return false;
        }
        // Company accounts return here, so ID number, phone, SMS and credit fields are never
        // validated for them.
        if (mIsPrivate==BindBankCardContract.RequestType.PublicAccounts){
            //企业账号 需要设置开户行，银行卡号和所选的省市id
            mBankCardDataBean.setAccountBank(bankName);
            mBankCardDataBean.setAccountName(accountName);
            mBankCardDataBean.setCardNumber(cardNumber);
            mBankCardDataBean.setUserCardNumber(userCardNumber);
            mBankCardDataBean.setProvinceId(mCitySelectPopupWindow.getSelectProvinceId());
            mBankCardDataBean.setCityId(mCitySelectPopupWindow.getSelectCityId());
            return true;
        }
        // Withdrawals skip ID, phone and SMS checks. A debit card needs only number, name and
        // city, while a credit card also needs expiry and CVV2.
        if (mComFrom == 4) {
            // 提现申请
            if (!mBankCardDataBean.isCreditCard()) {
                mBankCardDataBean.setCardNumber(cardNumber);
                // 银行卡开户姓名
                mBankCardDataBean.setAccountName(accountName);
                //设置城市
                mBankCardDataBean.setProvinceId(mCitySelectPopupWindow.getSelectProvinceId());
                mBankCardDataBean.setCityId(mCitySelectPopupWindow.getSelectCityId());

                // 借记卡 可省略后面填写的信息
            } else {
                // 信用卡，需检测
                String validDate = mBankCardEndTimeEditView.getText().toString();
                String cvv2 = mBankCardCvv2EditView.getText().toString();

                if (TextUtils.isEmpty(validDate)) {
                    showToast(R.string.bank_card_end_time_hint);
                    return false;
                }
                if (TextUtils.isEmpty(cvv2)) {
                    showToast(R.string.bank_card_cvv2_enpty);
                    return false;
                }
                mBankCardDataBean.setValiddate(validDate);
                mBankCardDataBean.setCvv2(cvv2);
                mBankCardDataBean.setCardNumber(cardNumber);
                mBankCardDataBean.setAccountName(accountName);
            }
        } else {
            // Non-withdrawal personal cards need an ID number accepted by Validation.isIdCard and
            // a phone accepted by Utils.isMobile.
            if (TextUtils.isEmpty(userCardNumber)) {
                showToast(R.string.person_card_number_hint);
                return false;
            } else if (!Validation.isIdCard(userCardNumber)) {
                showToast(R.string.please_input_right_card_number);
                return false;
            }
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast(R.string.bank_card_phone_hint);
                return false;
            } else if (!Utils.isMobile(phoneNumber)) {
                showToast(R.string.phone_number_error);
                return false;
            }
            if (!isSignSms) {
                if (TextUtils.isEmpty(sms)) {
                    showToast(R.string.verification_code_hint);
                    return false;
                }
            }
            // 设置信用卡过期时间和cvv2数据
            String validDate = mBankCardEndTimeEditView.getText().toString();
            String cvv2 = mBankCardCvv2EditView.getText().toString();
            // Expiry and CVV2 are checked and stored only when the last card check marked the bean
            // as a credit card.
            if (mBankCardDataBean.isCreditCard()) {
                if (TextUtils.isEmpty(validDate)) {
                    showToast(R.string.bank_card_end_time_hint);
                    return false;
                }
                if (TextUtils.isEmpty(cvv2)) {
                    showToast(R.string.bank_card_cvv2_enpty);
                    return false;
                }
                mBankCardDataBean.setValiddate(validDate);
                mBankCardDataBean.setCvv2(cvv2);
            }
            mBankCardDataBean.setCardNumber(cardNumber);
            mBankCardDataBean.setUserCardNumber(userCardNumber);
            mBankCardDataBean.setAccountName(accountName);
            mBankCardDataBean.setPhoneNumber(phoneNumber);
            if (!isSignSms) {
                mBankCardDataBean.setSms(sms);
            }
        }
        return true;
    }

    /**
     * 切换文字的颜色
     */
    private void LoadTypeChange(TextView selectView,TextView cancelView){
        // Styles the chosen tab as active and the other as cancel, then sets mIsPrivate and
        // rebuilds which fields are visible.
        selectView.setTextAppearance(this,R.style.ButtonFunction);
        selectView.setBackgroundResource(R.drawable.shape_button_normal0);
        cancelView.setTextAppearance(this,R.style.ButtonCancel);
        cancelView.setBackgroundResource(R.drawable.shape_button_cancel);
        if (selectView==mPersonalAccount){
            //选择个人
            mIsPrivate=BindBankCardContract.RequestType.PrivateAccount;
            mSelectBankNameContentView.setVisibility(View.GONE);
            mPersonalAccountTapLayout.setVisibility(View.VISIBLE);
            mChooseToOpenAnAccount.setVisibility(View.GONE);
            mButtonSaveFinishButton.setVisibility(View.GONE);
            // Switching to personal keeps the current bean and only flips its private flag.
            mBankCardDataBean.setIsPrivate(true);
            //限制位数
            mBankCardNumberEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        }else if (selectView==mCompanyAccount){
            //选择企业卡
            mIsPrivate=BindBankCardContract.RequestType.PublicAccounts;
            mSelectBankNameContentView.setVisibility(View.VISIBLE);
            mPersonalAccountTapLayout.setVisibility(View.GONE);
            mBankCardInfoContentView.setVisibility(View.GONE);
            mChooseToOpenAnAccount.setVisibility(View.VISIBLE);
            mButtonSaveFinishButton.setVisibility(View.VISIBLE);
            //清空银行卡信息
            mBankCardDataBean=new BankCardDataBean();
            mCheckBankTypeButton.setVisibility(View.VISIBLE);
            hasCheckedSuccess=false;
            mUserCardNumberContentView.setVisibility(View.GONE);
            mTelephoneContentView.setVisibility(View.GONE);
            mTelephoneSmsContentView.setVisibility(View.GONE);
            mBankCardEndTimeContentView.setVisibility(View.GONE);
            mBankCardCvv2ContentView.setVisibility(View.GONE);
            mBindBankCardSubmitButton.setVisibility(View.GONE);
            mBankCardDataBean.setIsPrivate(false);
            // 31 characters hold six groups of four plus one digit, meaning 25 digits.
            mBankCardNumberEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
        }
    }


    @Override
    protected void onBankCardCameraResult(@android.support.annotation.NonNull BankCardInfoDataBean bankCardInfoDataBean) {
        super.onBankCardCameraResult(bankCardInfoDataBean);
        // The recognised number goes through the text watcher, which resets hasCheckedSuccess, so
        // the passive check below runs.
        mBankCardNumberEditView.setText(bankCardInfoDataBean.getFormatedNumber());
        // 银行卡识别校验
        checkBankCardType();
    }

    /**
     * 关闭界面，通知界面进行刷新
     */
    private void close() {
        // Sources 4 and 5 return the bean for a company account or after a successful bind, and
        // otherwise just finish. Other sources return the bean after a bind, or after a passed
        // check when the source is 3. Failing that, they send refresh action 1 when a check or
        // bind succeeded, or simply finish.
        Intent data = new Intent();
        if (mComFrom == 4 || mComFrom == 5) {
            if (mBankCardDataBean != null && (mIsPrivate == BindBankCardContract.RequestType.PublicAccounts || isBindCardSuccess)) {
                // 通知提现申请页面，获取银行卡，选中点击的银行卡
                data.putExtra(BANK_CARD_INFO_KEY, (Parcelable) mBankCardDataBean);
                finishWithDataFlag(data);
            } else {
                // 直接返回,不用处理任何操作了
                finish();
            }
        } else if (isBindCardSuccess ||
                (mComFrom == 3 && hasCheckedSuccess)) {
            if (mBankCardDataBean == null) {
                if (isNeedRefresh) {
                    finishWidthResultAction(1);
                } else {
                    // 直接返回,不用处理任何操作了
                    finish();
                }
            } else {
                // 返回选中的银行卡信息
                data.putExtra(BANK_CARD_INFO_KEY, (Parcelable) mBankCardDataBean);
                finishWithDataFlag(data);
            }
        } else {
            if (isNeedRefresh) {
                finishWidthResultAction(1);
            } else {
                // 直接返回,不用处理任何操作了
                finish();
            }
        }
    }

    /**
     * 解析银行卡信息
     */
    public static BankCardDataBean parseBankCardInfo(Intent data) {
        // Counterpart of the extra written in close(), for callers reading this screen's result.
        if (data == null) {
            return null;
        }
        return data.getParcelableExtra(BANK_CARD_INFO_KEY);
    }

    /**
     * Passive triggers use false, so they do nothing once the current input has already passed a
     * check.
     */
    private void checkBankCardType() {
        checkBankCardType(false);
    }

    /**
     * 校验银行卡卡类型
     */
    private void checkBankCardType(boolean isNeedCheck) {
        // && binds before ||, so a call is skipped when it is passive and already checked, when a
        // check or dialog is in progress, or when it falls inside the throttle window.
        long currentTime = System.currentTimeMillis();
        if (!isNeedCheck && hasCheckedSuccess || isCheckingBankCard || (currentTime - mLastCheckTime) <= ALLOW_CHECK_TIME) {
            //直接跳过
            return;
        }
        // Recorded before the field checks, so a call that stops on an empty field still starts
        // the 1000 ms window.
        mLastCheckTime = currentTime;
        String cardNumber = mBankCardNumberEditView.getText().toString().replaceAll(" ", "");
        String accountName = mBankCardAccountNameEditView.getText().toString();
        // No toast while the empty field itself has focus, such as pressing Enter in the number
        // field while the name field is still empty.
        if (TextUtils.isEmpty(accountName)) {
            if (!mBankCardAccountNameEditView.hasFocus()) {
                // 如果是输入银行卡 => 回车，不用弹窗提醒
                showToast(R.string.bank_card_holder_hint);
            }
            return;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            if (!mBankCardNumberEditView.hasFocus()) {
                // 如果是输入银行卡 => 回车，不用弹窗提醒
                showToast(R.string.bank_card_number_hint);
            }
            return;
        } else if (cardNumber.length() < (mIsPrivate==BindBankCardContract.RequestType.PublicAccounts?8:10)) {
            // 企业卡至少8位，个人卡至少10位
            showToast(R.string.bank_card_number_length);
            return;
        }
        // Name and number are stored for company accounts too, but only personal cards go on to
        // the presenter.
        mBankCardDataBean.setAccountName(mBankCardAccountNameEditView.getText().toString());
        mBankCardDataBean.setCardNumber(cardNumber);
        //如果是企业卡直接返回
        if (mIsPrivate==BindBankCardContract.RequestType.PublicAccounts){
            return;
        }
        // Blocks further checks until onRequestFinish handles request type 4, which clears it
        // whether the request succeeded or failed.
        isCheckingBankCard = true;
        mPresenter.checkBankCardType(mBankCardDataBean, mIsPrivate,mCardFromValue);
    }

    @Override
    protected boolean onBackClick() {
        // With the city picker open, back only hides it and returns false; otherwise back closes
        // the screen through close().
        if (mCitySelectPopupWindow!=null&&mCitySelectPopupWindow.isShowing()){
            mCitySelectPopupWindow.hide(getSupportFragmentManager());
            return false;
        }
        super.onBackClick();
        BindBankCardActivity.this.close();
        return true;
    }

    private boolean isFromWithdraw() {
        return mComFrom == 4;
    }

    @Override
    public void onCheckBankCardTypeResult(BankCardCheckInfoBean info, String notice) {
        // A disallowed card shows the notice dialog, judged by canWithdraw for source 4 and
        // canBind for the rest. The dialog holds isCheckingBankCard until it is closed.
        if (info != null && (isFromWithdraw() ? !info.canWithdraw() : !info.canBind())) {
            showMessageDialog(notice);
        }
        // On the company tab the reply is ignored after the dialog, so check data never overwrites
        // the company bean.
        if (mIsPrivate==BindBankCardContract.RequestType.PublicAccounts){
            //选的是企业卡 不进行检测
            return;
        }
        hideSoftInput();
        if (info == null) {
            return;
        }
        // Stores the allowance for the current source, so a rejected card leaves hasCheckedSuccess
        // false and a later passive trigger checks again.
        hasCheckedSuccess = isFromWithdraw() ? info.canWithdraw() : info.canBind();
        mBankCardDataBean.setBankName(info.getBankcn());
        mBankCardDataBean.setIcon(info.getIcon());
        mBankCardDataBean.setType(info.getType());
        mBankCardDataBean.setAccountType(info.getTypenum());
        mBankCardDataBean.setId(info.getId());
        // 文本框默认设置身份信息
        mUserCardNumberEditView.setText(info.getUserCardId());
        // 是否是允许使用（绑定/提现）银行卡
        if (isFromWithdraw() ? !info.canWithdraw() : !info.canBind()) {
            // 不允许使用时隐藏后续输入项
            mCheckBankTypeButton.setVisibility(View.VISIBLE);
            mBankCardInfoContentView.setVisibility(View.GONE);
            mUserCardNumberContentView.setVisibility(View.GONE);
            // 预留电话
            mTelephoneContentView.setVisibility(View.GONE);
            // 输入验证码
            mTelephoneSmsContentView.setVisibility(View.GONE);
            // 信用卡有效期
            mBankCardEndTimeContentView.setVisibility(View.GONE);
            // 信用卡CVV2
            mBankCardCvv2ContentView.setVisibility(View.GONE);
            mBindBankCardSubmitButton.setVisibility(View.GONE);
        } else {
            ensureTypeView();
        }
    }

    /**
     * 确认显示银行卡类型相关视图
     */
    private void ensureTypeView() {
        // Skips view work once the activity is finishing or not visible.
        if (isFinishing() || (!isVewVisible())) {
            return;
        }
        mCheckBankTypeButton.setVisibility(View.GONE);
        mBankCardInfoContentView.setVisibility(View.VISIBLE);
        // 加载图片
        Glide.with(this).load(mBankCardDataBean.getIcon()).centerCrop().placeholder(R
                .mipmap.icon_default_circle).error(R.mipmap.icon_default_circle).into(mBankCardInfoIconView);
        mBankCardInfoNameView.setText(mBankCardDataBean.getBankName());
        mBankCardInfoTypeView.setText(mBankCardDataBean.getType());
        boolean isDebitCard = !mBankCardDataBean.isCreditCard();

        // Withdrawals hide ID, phone and SMS, matching checkBankCardInfo, which skips those checks
        // for source 4.
        mUserCardNumberContentView.setVisibility(mComFrom == 4 ? View.GONE : View.VISIBLE);
        // 预留电话
        mTelephoneContentView.setVisibility(mComFrom == 4 ? View.GONE : View.VISIBLE);
        // 输入验证码
        mTelephoneSmsContentView.setVisibility(mComFrom == 4 ? View.GONE : View.VISIBLE);
        // Only withdrawal debit cards show the city chooser, and checkBankCardInfo then requires a
        // city for them.
        if (mComFrom == 4 && isDebitCard) {
            mChooseToOpenAnAccount.setVisibility(View.VISIBLE);
        }
        // 借记卡不显示信用卡有效期
        mBankCardEndTimeContentView.setVisibility(isDebitCard ? View.GONE : View.VISIBLE);
        // 信用卡CVV2
        mBankCardCvv2ContentView.setVisibility(isDebitCard ? View.GONE : View.VISIBLE);
        mBindBankCardSubmitButton.setVisibility(View.VISIBLE);

        // A new accepted card stops any running SMS countdown from an earlier card.
        if (mCountDownHandler != null) {
            mCountDownHandler.stop();
        }
    }

    @Override
    public void showMessageDialog(String message) {
        // Nothing is shown while the screen is hidden or the message is empty.
        if (!isVewVisible() || TextUtils.isEmpty(message)) {
            return;
        }
        // Held true while the dialog is open so that no card check starts behind it; cleared in
        // onDialogClose.
        isCheckingBankCard = true;
        new CommonDialog.Builder(getSupportFragmentManager()).setTitle(R.string.common_dialog_title)
                .setMessage(message).setMessageGravity(Gravity.CENTER).setNeedAutoLink(true)
                .setPositiveButton(R.string.common_dialog_close, null).setDialogListener(new CommonDialog.CommonDialogListener() {
            @Override
            public void onDialogClose() {
                isCheckingBankCard = false;
            }
        }).show();
    }

    @Override
    public void onKeyboardStateChanged(boolean isShowing, int keyboardHeight, int totalHeight) {
        // Hiding the keyboard while the number field has focus counts as finishing input.
        if (!isShowing && mBankCardNumberEditView.hasFocus()) {
            // 键盘收起后进行银行卡类型的校验
            checkBankCardType();
        }
    }

    @Override
    public TextView getSmsCodeButton() {
        // Supplies the button for SmsCountDownHandler, which is built with this activity as its
        // ISmsCountDown.
        return mTelephoneSmsSendButton;
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccessful) {
        super.onRequestFinish(requestType, isSuccessful);
        // Dispatches on the presenter's request type. Types 5 and 8 are handled identically.
        switch (requestType) {
            case 4:
                // 校验银行卡类型结束
                isCheckingBankCard = false;
                // A successful check also marks the card list for refresh, which close() reports
                // with action 1.
                if (isSuccessful) {
                    hasCheckedSuccess = true;
                    isNeedRefresh = true;
                }
                break;
            case 5:
                // Source 0 stays open on the success panel; every other source closes at once, and
                // isBindCardSuccess makes close() return the bean.
                if (isSuccessful) {
                    // 银行卡绑定成功
                    isBindCardSuccess = true;
                    isNeedRefresh = true;
                    if (mComFrom == 0) {
                        mBindBankCardStepContentView.setVisibility(View.GONE);
                        mBindBankCardSuccessContentView.setVisibility(View.VISIBLE);
                        mBindBankCardErrorContentView.setVisibility(View.GONE);
                        // 隐藏保存按钮
                        mButtonSaveFinishButton.setVisibility(View.GONE);
                    } else {
                        close();
                    }
                }
                break;
            case 6:
                // 获取短信验证码
                if (!isSuccessful) {
                    // Failure re-enables the send button disabled in onClick; success starts the
                    // countdown instead.
                    mTelephoneSmsSendButton.setEnabled(true);
                } else {
                    if (mCountDownHandler == null) {
                        mCountDownHandler = new SmsCountDownHandler(this);
                    }
                    mCountDownHandler.start();
                }
                break;
            case 8:
                if (isSuccessful) {
                    isBindCardSuccess = true;
                    isNeedRefresh = true;

                    if (mComFrom == 0) {
                        mBindBankCardStepContentView.setVisibility(View.GONE);
                        mBindBankCardSuccessContentView.setVisibility(View.VISIBLE);
                        mBindBankCardErrorContentView.setVisibility(View.GONE);
                        // 隐藏保存按钮
                        mButtonSaveFinishButton.setVisibility(View.GONE);
                    } else {
                        close();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any countdown started for the SMS button once the activity is destroyed.
        if (mCountDownHandler != null) {
            mCountDownHandler.stop();
        }
    }

    @Override
    public void onCitySelected(String provinceId, String cityId, String areaId) {

        //给BankCardDataBean 加上城市id
        mBankCardDataBean.setProvinceId(mCitySelectPopupWindow.getSelectProvinceId());
        mBankCardDataBean.setCityId(mCitySelectPopupWindow.getSelectCityId());
    }
}

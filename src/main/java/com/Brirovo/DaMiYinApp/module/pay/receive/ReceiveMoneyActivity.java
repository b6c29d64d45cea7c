/*
 * Screen that builds either a pay-money or a receive-money order, chosen by the channel bean's
 * isPayMoney and isReceiveMoney flags. initView switches the button groups and inputs for the
 * mode. initData fills the type grid locally and then asks the presenter for the server's types.
 * Clicks pass a login check and go to submit, which validates the fields before calling the
 * presenter. Results come back through the IView callbacks: a QR code, the settlement center or a
 * share sheet for orders, and a user lookup in pay mode that masks the found name and switches
 * between the pay and share buttons.
 */
package com.Brirovo.DaMiYinApp.module.pay.receive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.MoneyInputFilter;
import com.Brirovo.DaMiYinApp.module.main.home.bean.HomeChannelInfoBean;
import com.Brirovo.DaMiYinApp.module.pay.SettlementCenterActivity;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.PayMoneyUserInfoBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.PayShareInfoBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.ReceiveMoneyTypeBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.ReceiveMoneyTypeResultBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.ReceiveOrderInfoBean;
import com.Brirovo.DaMiYinApp.module.user.login.LoginActivity;
import com.Brirovo.DaMiYinApp.util.Utils;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.util.pro.ShareManager;
import com.Brirovo.DaMiYinApp.view.common.KeyboardLayout;
import com.Brirovo.DaMiYinApp.view.dialog.CommonDialog;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ReceiveMoneyActivity extends BaseMvpActivity<ReceiveMoneyPresenter>
        implements ReceiveMoneyContract.IView, ReceiveTypeAdapter.OnReceiveTypeListener
        , KeyboardLayout.KeyboardLayoutListener {

    @BindView(R.id.receive_money_type_grid_view)
    private GridView mTypeGirdView;
    @BindView(R.id.receive_money_number)
    private EditText mMoneyNumEditText;
    @BindView(R.id.receive_money_remark)
    private EditText mRemarkEditText;
    @BindView(R.id.receive_money_phone)
    private EditText mPhoneEditText;
    @BindView(R.id.receive_money_user)
    private EditText mUserNameEditText;
    @BindClick
    @BindView(R.id.receive_money_preview_button)
    private View mPreviewButton;
    @BindClick
    @BindView(R.id.receive_money_send_button)
    private View mSubmitButton;

    @BindClick
    @BindView(R.id.pay_money_button_pay)
    private View mPayMoneyButton;
    @BindClick
    @BindView(R.id.pay_money_button_share)
    private View mPayShareButton;
    @BindClick
    @BindView(R.id.receive_money_user_check_button)
    private View mCheckUserButton;
    @BindView(R.id.pay_money_button_content)
    private View mPayMoneyButtonContentView;
    @BindView(R.id.receive_money_button_content)
    private View mReceiveMoneyButtonContentView;

    @BindClick
    @BindView(R.id.pay_money_share_type_broker_content)
    private View mShareBrokerContentView;
    @BindClick
    @BindView(R.id.pay_money_share_type_supplier_content)
    private View mShareSupplierContentView;
    @BindView(R.id.pay_money_share_type_broker)
    private CheckBox mShareBrokerCheckBox;
    @BindView(R.id.pay_money_share_type_supplier)
    private CheckBox mShareSupplierCheckBox;

    @BindView(R.id.pay_money_share_type_select_content)
    private View mShareTypeContentView;

    @BindView(R.id.receive_money_user_content)
    private View mUserNameContentView;
    @BindView(R.id.pay_money_user_notice_view)
    private View mPayUserNoticeView;

    @BindView(R.id.keyboard_layout)
    private KeyboardLayout mKeyboardLayout;

    /**
     * Type code of the selected grid item, set only through onTypeClick. submit refuses to run
     * while it is empty.
     */
    private String mReceiveMoneyType;
    private ReceiveTypeAdapter mTypeAdapter;
    /**
     * Also used as the input filter's upper bound.
     */
    private static final double MAX_MONEY = 99999999.99;

    /**
     * Mode and order type source for the whole screen. initView reads it without a null check, so
     * it must be set before the view is built.
     */
    private HomeChannelInfoBean mChannelInfoBean;
    private static String CHANNEL_INFO = "channel_info";
    private final List<ReceiveOrderInfoBean> mReceiveOrderInfoBeans = new ArrayList<>();
    private ShareManager mShareManager;
    /**
     * Last phone lookup result. Null means no account was found, and onCheckUserResult then offers
     * sharing instead of paying.
     */
    private PayMoneyUserInfoBean mUserInfoBean;
    private String mPreviewUrl;

    /**
     * Starts the screen with request code 0. The bean is cast to Parcelable for the extra, so the
     * bean passed in must implement it.
     */
    public static void open(@NonNull Activity activity, HomeChannelInfoBean channelInfoBean) {
        Intent intent = new Intent(activity, ReceiveMoneyActivity.class);
        intent.putExtra(CHANNEL_INFO, (Parcelable) channelInfoBean);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        super.initIntentData(savedInstanceState);
        // Only a non-null bundle is read. The bean is looked up under the same CHANNEL_INFO key
        // that open writes.
        if (savedInstanceState == null) return;
        mChannelInfoBean = savedInstanceState.getParcelable(CHANNEL_INFO);
    }

    @Override
    protected ReceiveMoneyPresenter createPresenter() {
        return new ReceiveMoneyPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_receive_money;
    }

    @Override
    protected void initView() {
        String title = mChannelInfoBean.getName();
        boolean isPay = mChannelInfoBean.isPayMoney();
        // In pay mode the name cannot be typed. Its row stays hidden until a lookup fills it, and
        // the phone is capped at 11 characters so a lookup can fire on the last digit.
        if (isPay) {
            mCheckUserButton.setVisibility(View.VISIBLE);
            mReceiveMoneyButtonContentView.setVisibility(View.GONE);
            mPayMoneyButtonContentView.setVisibility(View.VISIBLE);
            mUserNameEditText.setFocusable(false);
            mUserNameEditText.setFocusableInTouchMode(false);
            mUserNameEditText.setHint("");
            mUserNameContentView.setVisibility(View.GONE);
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            mPhoneEditText.setFilters(filters);
            mPhoneEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String phone = mPhoneEditText.getText().toString();
                    // A lookup fires only when the text reaches exactly 11 characters and
                    // Utils.isMobile accepts it. Ten digits return quietly, and an invalid
                    // 11-digit number shows a toast instead.
                    if (phone.length() != 11) {
                        return;
                    }
                    if (!Utils.isMobile(phone)) {
                        showToast(R.string.phone_number_error);
                        return;
                    }
                    mPresenter.checkUserExist(phone);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (mChannelInfoBean.isReceiveMoney()) {
            mReceiveMoneyButtonContentView.setVisibility(View.VISIBLE);
            mPayMoneyButtonContentView.setVisibility(View.GONE);
            mMoneyNumEditText.setFocusableInTouchMode(true);
            mMoneyNumEditText.setFocusable(true);
            // In receive mode the amount field takes focus first.
            mMoneyNumEditText.requestFocus();
        }
        setHeadTitle(title);
        mKeyboardLayout.setKeyboardListener(this);
        // Applied in both modes. The filter takes MAX_MONEY and the same limit message that submit
        // shows for out-of-range amounts.
        InputFilter[] moneyFilters = {new MoneyInputFilter(MAX_MONEY, R.string.receive_money_limit)};
        mMoneyNumEditText.setFilters(moneyFilters);
        mShareManager = ShareManager.newInstance(this)
                .setShareBoardTitle(R.string.receive_money_share_title);

        // Keeps exactly one share box checked once either is touched. For example, checking broker
        // sets supplier to false. Supplier's callback then sets broker to true, which is already
        // true, so no further change event fires and the loop ends. Unchecking one box checks the
        // other.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView == mShareBrokerCheckBox) {
                    mShareSupplierCheckBox.setChecked(!isChecked);
                } else {
                    mShareBrokerCheckBox.setChecked(!isChecked);
                }
            }
        };
        mShareBrokerCheckBox.setOnCheckedChangeListener(listener);
        mShareSupplierCheckBox.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void initData() {
        mTypeAdapter = new ReceiveTypeAdapter(this);
        mTypeAdapter.setListener(this);
        mTypeGirdView.setAdapter(mTypeAdapter);
        List<ReceiveMoneyTypeBean> typeBeanList = new ArrayList<>();
        ReceiveMoneyTypeBean loanBean = new ReceiveMoneyTypeBean();
        // Type "1" is labelled by mode. Types "2" and "3" are the same in both modes.
        loanBean.setName(mChannelInfoBean.isPayMoney() ? "贷款" : "印刷费");
        loanBean.setType("1");
        typeBeanList.add(loanBean);
        ReceiveMoneyTypeBean subsidyBean = new ReceiveMoneyTypeBean();
        subsidyBean.setName("补差价");
        subsidyBean.setType("2");
        typeBeanList.add(subsidyBean);
        ReceiveMoneyTypeBean prepaidBean = new ReceiveMoneyTypeBean();
        prepaidBean.setName("预付款");
        prepaidBean.setType("3");
        typeBeanList.add(prepaidBean);
        mTypeAdapter.addDatas(typeBeanList);
        ReceiveMoneyTypeResultBean bean = new ReceiveMoneyTypeResultBean();
        bean.setTypes(typeBeanList);
        // Feeds the local list through the same path as a server reply. The bean has no name,
        // phone or preview URL, so only the grid is filled and type "1" becomes the default
        // selection.
        onRequestTypeResult(bean);
        // The server reply arrives later in onRequestTypeResult and replaces the local types if it
        // carries any.
        mPresenter.getReceiveOrderType(mChannelInfoBean.getType());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mCheckUserButton) {
            View checkUserView = LayoutInflater.from(this).inflate(R.layout.check_user_full_name,
                    null);
            EditText inputEdit = checkUserView.findViewById(R.id.check_user_full_name_input_edit);

            TextView endValue = checkUserView.findViewById(R.id.check_user_full_name_end_value);
            // The displayed name is masked with asterisks. Stripping them leaves the visible tail,
            // and the user types the hidden front part.
            String endName = mUserNameEditText.getText().toString().replaceAll("\\*", "");
            endValue.setText(endName);
            new CommonDialog.Builder(getSupportFragmentManager()).setContentView(checkUserView)
                    .setTitle(R.string.common_dialog_title)
                    .setNegativeButton(R.string.common_dialog_cancel, null)
                    .setPositiveButton(R.string.common_dialog_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mUserInfoBean == null) return;
                            // Example: real name "ABCD" is shown by getShowBrokerUserName as
                            // "**CD". The tail is "CD", so typing "AB" gives "ABCD", which
                            // matches.
                            String fullName = inputEdit.getText().toString() + endValue.getText()
                                    .toString();
                            String name = mUserInfoBean.getRealName();
                            if (fullName.equals(name)) {
                                showToast("姓名校验成功");
                                // On a match the button is hidden and the field shows the full
                                // real name instead of the masked one.
                                mCheckUserButton.setVisibility(View.GONE);
                                mUserNameEditText.setText(name);
                            } else {
                                new CommonDialog.Builder(getSupportFragmentManager())
                                        .setMessage("名称和账户不匹配，请核对")
                                        .setTitle(R.string.common_dialog_title)
                                        .setNegativeButton(R.string.common_dialog_ok,
                                                null).show();
                            }
                        }
                    }).show();
        } else if (v == mShareBrokerContentView) {
            // Tapping a row only checks its box. The shared listener then unchecks the other box.
            mShareBrokerCheckBox.setChecked(true);
        } else if (v == mShareSupplierContentView) {
            mShareSupplierCheckBox.setChecked(true);
        } else if (v == mPayShareButton) {
            if (!AppParams.IS_LOGIN) {
                LoginActivity.open(this, true);
                return;
            }
            // Pay-mode share needs a friend type, because submit maps it to the shareType code.
            if (!mShareBrokerCheckBox.isChecked() && !mShareSupplierCheckBox.isChecked()) {
                showToast("请选择好友类型");
                return;
            }
            submit(true);
        } else if (v == mPayMoneyButton) {
            if (!AppParams.IS_LOGIN) {
                LoginActivity.open(this, true);
                return;
            }
            submit(false);
        } else if (v == mSubmitButton) {
            if (!AppParams.IS_LOGIN) {
                LoginActivity.open(this, true);
                return;
            }
            submit(false);
        } else if (v == mPreviewButton) {
            // Preview asks for login only in receive mode. In pay mode it goes straight to submit.
            if (mChannelInfoBean.isReceiveMoney()) {
                if (!AppParams.IS_LOGIN) {
                    LoginActivity.open(this, true);
                    return;
                }
            }
            submit(true);
        }
    }

    private void submit(boolean isShare) {
        // Checks run in this order: type, phone present, phone valid, name (receive mode only),
        // amount present, amount range. The first failure shows its toast and stops.
        if (TextUtils.isEmpty(mReceiveMoneyType)) {
            showToast(R.string.receive_money_type_not_empty);
            return;
        }
        String userName;
        // In pay mode the field may hold a masked name or the not-verified placeholder, so the
        // real name from the lookup is sent when one exists.
        if (mChannelInfoBean.isPayMoney() && mUserInfoBean != null) {
            userName = mUserInfoBean.getRealName();
        } else {
            userName = mUserNameEditText.getText().toString();
        }
        String phone = mPhoneEditText.getText().toString();
        String moneyNum = mMoneyNumEditText.getText().toString();
        String remark = mRemarkEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.receive_money_phone_not_empty);
            return;
        }
        if (!Utils.isMobile(phone)) {
            showToast(R.string.phone_number_error);
            return;
        }
        if (mChannelInfoBean.isReceiveMoney() && TextUtils.isEmpty(userName)) {
            showToast(R.string.receive_name_not_empty);
            return;
        }
        if (TextUtils.isEmpty(moneyNum)) {
            showToast(R.string.receive_money_num_not_empty);
            return;
        }
        double moneyNumD = Double.parseDouble(moneyNum);
        // For example, "0" fails the 0.01 lower bound and gets the limit toast. Any amount above
        // MAX_MONEY fails the same way.
        if (moneyNumD < 0.01 || moneyNumD > MAX_MONEY) {
            showToast(R.string.receive_money_limit);
            return;
        }
        if (isShare) {
            // Pay-mode share sends reqType false and shareType "2" for broker, otherwise "3".
            // Receive-mode preview sends reqType true, no shareType and isAppReq true.
            if (mChannelInfoBean.isPayMoney()) {
                String shareType = mShareBrokerCheckBox.isChecked() ? "2" : "3";
                mPresenter.submitOrder(false, mChannelInfoBean.getType(), mReceiveMoneyType,
                        userName, phone, moneyNum, remark, shareType, false);
            } else {
                mPresenter.submitOrder(true, mChannelInfoBean.getType(), mReceiveMoneyType,
                        userName, phone, moneyNum, remark, null, true);
            }
        } else {
            // A plain submit in either mode sends reqType true, no shareType and isAppReq false.
            mPresenter.submitOrder(true,
                    mChannelInfoBean.getType(), mReceiveMoneyType, userName, phone, moneyNum,
                    remark, null, false);
        }
    }

    @Override
    public void onTypeClick(ReceiveMoneyTypeBean bean) {
        if (bean == null) return;
        mReceiveMoneyType = bean.getType();
    }

    @Override
    public void onRequestTypeResult(ReceiveMoneyTypeResultBean bean) {
        mPreviewUrl = bean.getPreviewUrl();
        // Name and phone are prefilled only in receive mode, and only when the server sent them.
        // The cursor is moved to the end of each.
        if (mChannelInfoBean.isReceiveMoney()) {
            String name = bean.getRealName();
            if (!TextUtils.isEmpty(name)) {
                mUserNameEditText.setText(name);
                mUserNameEditText.setSelection(name.length());
            }
            String phone = bean.getMobilePhone();
            if (!TextUtils.isEmpty(phone)) {
                mPhoneEditText.setText(phone);
                mPhoneEditText.setSelection(phone.length());
            }
        }
        List<ReceiveMoneyTypeBean> typeBeanList = bean.getTypes();
        // An empty or missing list keeps the current grid and selection.
        if (ArrayUtil.isEmpty(typeBeanList)) return;
        mTypeAdapter.initDatas(typeBeanList);
        // Replacing the list always reselects its first item, so the earlier selection is dropped.
        onTypeClick(typeBeanList.get(0));
    }

    @Override
    public void onSubmitOrderResult(ReceiveOrderInfoBean bean) {
        if (bean == null) return;
        // A QR code URL takes precedence over both the settlement and share paths.
        if (!TextUtils.isEmpty(bean.getQrCodeUrl())) {
            ReceiveMoneyQrCodeView.open(getSupportFragmentManager(), bean.getQrCodeUrl());
        } else {
            if (mChannelInfoBean.isPayMoney()) {
                //跳转到结算中心
                Intent intent = new Intent(ReceiveMoneyActivity.this, SettlementCenterActivity.class);
                intent.putExtra("ordersn", bean.getOrderSn());
                intent.putExtra("orderid", bean.getOrderId());
                intent.putExtra("mComeFrom", "orderpayment");
                startActivityForResult(intent, 0);
                // Closed after starting the settlement center, so going back does not return to
                // this form.
                finish();
            } else {
                // show returning false means the share could not start, and the user gets the
                // parameter error toast.
                if (!mShareManager.show(bean.getShareTitle(), bean.getShareContent(),
                        bean.getUrl(), bean.getShareImage())) {
                    showToast(R.string.share_params_error);
                }
            }
        }
    }

    @Override
    public void onCheckUserResult(PayMoneyUserInfoBean userInfoBean) {
        mUserInfoBean = userInfoBean;
        // No account: the friend type panel and the share button replace the pay button, and the
        // name row stays hidden.
        if (userInfoBean == null) {
            mShareTypeContentView.setVisibility(View.VISIBLE);
            mPayMoneyButton.setVisibility(View.GONE);
            mPayShareButton.setVisibility(View.VISIBLE);
            mUserNameContentView.setVisibility(View.GONE);
        } else {
            mUserNameContentView.setVisibility(View.VISIBLE);
            String realName = userInfoBean.getRealName();
            if (!TextUtils.isEmpty(realName)) {
                // The name is masked only on a first payment with a non-empty name. Only then is
                // the check button shown to confirm it.
                if (userInfoBean.isFirstPay()) {
                    if (userInfoBean.isSupplier()) {
                        realName = getShowSupplierName(realName);
                    } else {
                        realName = getShowBrokerUserName(realName);
                    }
                    mCheckUserButton.setVisibility(View.VISIBLE);
                } else {
                    mCheckUserButton.setVisibility(View.GONE);
                }
            } else {
                mCheckUserButton.setVisibility(View.GONE);
            }
            mUserNameEditText.setText(realName);
            // An unverified account shows the notice. If it has no name, the field gets the
            // not-verified placeholder text.
            if (!userInfoBean.isAcStatusPass()) {
                if (TextUtils.isEmpty(realName)) {
                    mUserNameEditText.setText("该用户未认证");
                }
                mPayUserNoticeView.setVisibility(View.VISIBLE);
            } else {
                mPayUserNoticeView.setVisibility(View.GONE);
            }
            mPayMoneyButton.setVisibility(View.VISIBLE);
            mPayShareButton.setVisibility(View.GONE);
            mShareTypeContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPayShareResult(PayShareInfoBean bean) {
        if (bean == null) {
            showToast(R.string.share_params_error);
            return;
        }
        if (!mShareManager.show(bean.getShareTitle(), bean.getShareContent(),
                bean.getShareUrl(), bean.getShareImage())) {
            showToast(R.string.share_params_error);
        }
    }

    /**
     * Keeps the last two characters and replaces the rest with one asterisk each. For example, "A"
     * becomes "*", "AB" becomes "*B" and "ABCDE" becomes "***DE". Callers here pass only non-empty
     * names.
     */
    public static String getShowBrokerUserName(String name) {
        int length = name.length();
        if (length == 1) {
            return "*";
        } else if (length == 2) {
            return "*" + name.substring(1);
        } else {
            int starNum = name.length() - 2;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < starNum; i++) {
                stringBuilder.append("*");
            }
            return stringBuilder.toString() + name.substring(name.length() - 2);
        }
    }

    /**
     * Names of up to six characters lose only their first character, so "ABC" becomes "*BC".
     * Longer names have their first six characters replaced, so "ABCDEFGH" becomes "******GH".
     */
    public static String getShowSupplierName(String name) {
        if (name.length() <= 6) {
            return "*" + name.substring(1);
        } else {
            return "******" + name.substring(6);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReceiveOrderInfoBeans.clear();
    }

    @Override
    public void onKeyboardStateChanged(boolean isShow, int keyboardHeight, int windowHeight) {
        // Hiding the keyboard while the phone field has focus starts a lookup with its current
        // text, whatever its length and in either mode.
        if (mPhoneEditText.isFocused() && !isShow) {
            mPresenter.checkUserExist(mPhoneEditText.getText().toString());
        }
    }
}

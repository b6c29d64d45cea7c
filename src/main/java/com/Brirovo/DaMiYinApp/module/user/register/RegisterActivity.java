/*
 * Runs one of two flows, chosen by the "type" extra: new-account registration, or SMS verification
 * that sets a six-digit pay password. The get-code button asks the presenter for an SMS code. When
 * the code is sent, the presenter calls startCountDownTimer, which keeps the server's verify value
 * and starts a 60-second button countdown. Submit checks the input and sends a register or
 * pay-code check request. After registration, onRegisterSuccess logs in automatically with the
 * saved phone and password, and goMainView rebuilds the main screen. In pay mode, onRequestFinish
 * marks the pay password as set and closes the screen. The countdown is created in initView and
 * stopped in onDestroy.
 */
package com.Brirovo.DaMiYinApp.module.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.event.LoginStatusEvent;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.main.MainActivity;
import com.Brirovo.DaMiYinApp.util.Utils;
import com.Brirovo.DaMiYinApp.util.pro.SmsCountDown;
import com.Brirovo.DaMiYinApp.util.sharedpref.SettingSharedPref;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

/**
 * 注册 / 支付密码短信验证
 */
public class RegisterActivity extends BaseMvpActivity<RegisterPresenter>
        implements RegisterContract.IView, SmsCountDown.SmsCountDownHandler.ISmsCountDown {
    /**
     * These are the values open puts in the "type" extra. Only the pay value is tested, so
     * TYPE_REGISTER, any other value or a missing extra all give registration mode.
     */
    public static final String TYPE_REGISTER = "Register";
    public static final String TYPE_PAY_PASSWORD_VERIFY = "PayPasswordVerify";
    /** 短信类型：注册（服务器拒绝已注册的手机号） */
    private static final int SMS_TYPE_REGISTER = 1;

    @BindView(R.id.register_phone)
    private EditText mPhoneView;
    @BindView(R.id.register_code)
    private EditText mCodeView;
    @BindClick
    @BindView(R.id.register_get_code)
    private TextView mGetCodeButton;
    @BindView(R.id.register_password)
    private EditText mPasswordView;
    @BindView(R.id.register_password_again)
    private EditText mPasswordAgainView;
    @BindClick
    @BindView(R.id.register_button)
    private View mSubmitButton;

    /**
     * Set once in initIntentData. It decides the field setup in initView and which presenter calls
     * onClick makes.
     */
    private boolean isPayPasswordVerify;
    /**
     * Created in initView and stopped in onDestroy. It finds its button through getSmsCodeButton.
     */
    private SmsCountDown.SmsCountDownHandler mCountDown;
    /** 服务器下发的验证码 */
    private String mServerVerify;
    /**
     * Saved only when a registration is submitted, so that onRegisterSuccess can log in with the
     * same credentials once the server accepts them.
     */
    private String mPhone, mPassword;

    /** @param type 页面模式：TYPE_REGISTER 或 TYPE_PAY_PASSWORD_VERIFY */
    public static void open(Context context, String type) {
        context.startActivity(new Intent(context, RegisterActivity.class).putExtra("type", type));
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        // A null bundle or any type other than TYPE_PAY_PASSWORD_VERIFY leaves registration mode.
        isPayPasswordVerify = bundle != null && TYPE_PAY_PASSWORD_VERIFY.equals(bundle.getString("type"));
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mCountDown = new SmsCountDown.SmsCountDownHandler(this);
        if (isPayPasswordVerify) {
            // 验证当前账号的手机号，再设支付密码（6位数字）
            setHeadTitle(R.string.cash_withdrawal_verification);
            // The phone field is filled from the account and then locked, so the code can only go
            // to the current account's number.
            mPhoneView.setText(UserSharedPref.getInstance().getAccountName());
            mPhoneView.setEnabled(false);
            mPasswordView.setHint(R.string.pay_password_hint);
            // Sets a numeric keypad with masked digits, and the repeat field copies the same input
            // type so both behave alike.
            mPasswordView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            mPasswordAgainView.setInputType(mPasswordView.getInputType());
        } else {
            setHeadTitle(R.string.register_title);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both values are read before branching because the get-code and submit branches both use
        // them.
        String phone = mPhoneView.getText().toString();
        String code = mCodeView.getText().toString();
        if (v == mGetCodeButton) {
            if (!Utils.isMobile(phone)) {
                // An empty field gets its own message. For example, "" gives telephone_not_empty,
                // while "12345" fails Utils.isMobile and gives phone_number_error.
                showToast(TextUtils.isEmpty(phone) ? R.string.telephone_not_empty : R.string.phone_number_error);
            } else if (isPayPasswordVerify) {
                mPresenter.getPaySmsCode(phone);
            } else {
                mPresenter.getSmsCode(phone, SMS_TYPE_REGISTER);
            }
        } else if (v == mSubmitButton) {
            if (isPayPasswordVerify) {
                // 支付短信验证码由服务器校验，这里只查格式
                String payPassword = mPasswordView.getText().toString();
                // The pay password must be exactly six digits. For example, "123456" passes, while
                // "12345" and "12a456" show pay_password_format.
                if (!payPassword.matches("\\d{6}")) {
                    showToast(R.string.pay_password_format);
                } else if (!payPassword.equals(mPasswordAgainView.getText().toString())) {
                    showToast(R.string.password_different);
                } else if (mPresenter.checkPhoneNumberInput(phone, code, code)) {
                    // If the server accepts the code, onRequestFinish marks the pay password as
                    // set and closes the screen.
                    mPresenter.checkPaySmsCode(phone, code, payPassword);
                }
            } else if (mPresenter.checkPhoneNumberInput(phone, code, mServerVerify)
                    && mPresenter.checkPassword(mPasswordView.getText().toString(), mPasswordAgainView.getText().toString())) {
                // The credentials are saved only after the input and password checks pass, so
                // autoLogin later uses exactly what was submitted.
                mPhone = phone;
                mPassword = mPasswordView.getText().toString();
                // mServerVerify is assigned only in startCountDownTimer, so it stays null if no
                // code was sent in this session.
                mPresenter.requestRegister(phone, code, mPassword, mServerVerify);
            }
        }
    }

    @Override
    public TextView getSmsCodeButton() {
        // SmsCountDown calls this on every tick to find the button it disables and relabels.
        return mGetCodeButton;
    }

    @Override
    public void startCountDownTimer(String verifyFromServer) {
        // Each new code replaces the stored verify value and restarts the 60-second count.
        mServerVerify = verifyFromServer;
        mCountDown.start();
    }

    @Override
    public void onRegisterSuccess() {
        mPresenter.autoLogin(mPhone, mPassword);
    }

    /** 通知各界面已登录，清掉其上的界面并重建主界面 */
    @Override
    public void goMainView() {
        // The login event is posted only when the login flag is already set. The main screen is
        // opened either way.
        if (AppParams.IS_LOGIN) {
            LoginStatusEvent.post(true);
        }
        startActivity(new Intent(this, MainActivity.class)
                .putExtra(MainActivity.SHOW_FRAGMENT, "homeFragment")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        super.onRequestFinish(requestType, isSuccess);
        // Only a successful pay-code check closes the screen here. The register path continues
        // through onRegisterSuccess instead.
        if (requestType == RegisterContract.RequestType.CheckPaySmsCode && isSuccess) {
            SettingSharedPref.getInstance().setSetPayPassword(true);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping before super removes any pending tick, so none runs after the screen is gone.
        mCountDown.stop();
        super.onDestroy();
    }
}

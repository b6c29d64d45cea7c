/*
 * Login screen. The open method passes whether to return to the caller after login. The login
 * button sends the raw account and password to LoginPresenter, which validates and hashes them,
 * and the register button opens RegisterActivity. A login event closes the screen, first opening
 * MainActivity when isBack is false.
 */
package com.Brirovo.DaMiYinApp.module.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.main.MainActivity;
import com.Brirovo.DaMiYinApp.module.user.register.RegisterActivity;

/**
 * 登录
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter> {
    private static final String KEY_BACK = "back";

    @BindView(R.id.login_account)
    private EditText mAccountView;
    @BindView(R.id.login_password)
    private EditText mPasswordView;
    @BindClick
    @BindView(R.id.login_button)
    private View mLoginButton;
    @BindClick
    @BindView(R.id.login_register)
    private View mRegisterButton;

    /**
     * Defaults to true, so when the bundle or extra is missing the screen simply closes after
     * login.
     */
    private boolean isBack = true;

    /**
     * @param isBack true 登录后回到打开它的界面，false 登录后进入主界面
     */
    public static void open(Context context, boolean isBack) {
        context.startActivity(new Intent(context, LoginActivity.class).putExtra(KEY_BACK, isBack));
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        if (bundle != null) {
            isBack = bundle.getBoolean(KEY_BACK, true);
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.login_title);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mLoginButton) {
            // Text is passed untrimmed and unhashed; the empty checks and MD5 happen in
            // LoginPresenter.login.
            mPresenter.login(mAccountView.getText().toString(), mPasswordView.getText().toString());
        } else if (v == mRegisterButton) {
            RegisterActivity.open(this, RegisterActivity.TYPE_REGISTER);
        }
    }

    /** 登录成功（本界面或注册后自动登录）后关闭 */
    @Override
    public void onLoginStatusChange(boolean isLogin) {
        super.onLoginStatusChange(isLogin);
        // A logout event (false) changes nothing here beyond the base class handling.
        if (isLogin) {
            if (!isBack) {
                MainActivity.open(this, "homeFragment");
            }
            finish();
        }
    }
}

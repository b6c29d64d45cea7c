/*
 * Base activity that builds every screen inside a shared frame holding a toolbar, a content
 * container and an empty view. onCreate keeps a fixed order: read intent data, stop if finishing,
 * inflate the frame and optional content, bind annotated views, register with EventBus, create the
 * presenter, then run initView and initData. Subclasses can therefore use bound views and a
 * presenter in initView. Activity results are filtered here before the subclass hook. The toolbar
 * stays hidden until setHeadTitle is called.
 */
package com.Brirovo.DaMiYinApp.module.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.LoginStatusEvent;
import com.Brirovo.DaMiYinApp.event.ViewBinder;
import com.Brirovo.DaMiYinApp.util.ToastUtil;
import com.Brirovo.DaMiYinApp.util.bankcard.BankCardInfoDataBean;
import com.Brirovo.DaMiYinApp.util.bankcard.BankCardScanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类：通用工具栏 + 内容布局，反射绑定控件，注册 EventBus，然后 initView、initData。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    private static final String IS_LOGIN_FLAG = "is_login_flag";
    private static final String RESULT_ACTION_KEY = "result_action";
    /**
     * Consumed before onActivityResultWithData, so a subclass that uses the same code would never
     * see its own result.
     */
    private static final int BANK_CARD_CAMERA_REQUEST_CODE = 10010;

    private View mToolbar;
    private View mToolbarLine;
    private TextView mTitleView;
    private TextView mFinishButton;
    private View mEmptyView;
    /**
     * Set in onResume and cleared in onPause; read through isVewVisible.
     */
    private boolean isVisible;

    /**
     * 内容布局；0 表示只有一个空容器，由 setFragment 填充
     */
    protected abstract int getContentViewLayoutResID();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 新启动时为 intent extras，恢复时为保存的状态（onSaveInstanceState 已拷入 extras）
        initIntentData(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        // A subclass may finish() inside initIntentData; returning here skips building views,
        // binding and EventBus registration, which onDestroy allows for by checking isRegistered.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.base_frame);
        mTitleView = findViewById(R.id.base_toolbar_title);
        mFinishButton = findViewById(R.id.my_common_toolbar_finish_button);
        mEmptyView = findViewById(R.id.base_empty_view);
        // One listener serves both toolbar buttons: back goes through onBackPressed so onBackClick
        // can veto it, and any other view is the right-hand button.
        View.OnClickListener toolbarListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.base_toolbar_back) {
                    onBackPressed();
                } else {
                    onFinishButtonClick();
                }
            }
        };
        findViewById(R.id.base_toolbar_back).setOnClickListener(toolbarListener);
        mFinishButton.setOnClickListener(toolbarListener);
        // 工具栏在 setHeadTitle 后才显示（主界面、只放 Fragment 的界面没有工具栏）
        mToolbar = findViewById(R.id.base_toolbar);
        mToolbarLine = findViewById(R.id.common_toolbar_content_view_bottom_line);
        mToolbar.setVisibility(View.GONE);
        mToolbarLine.setVisibility(View.GONE);
        int layoutResId = getContentViewLayoutResID();
        // The content is inserted at index 0, ahead of any views the frame already puts in the
        // container.
        if (layoutResId != 0) {
            ViewGroup container = findViewById(R.id.base_content_container);
            container.addView(getLayoutInflater().inflate(layoutResId, container, false), 0);
        }
        // Binding walks the whole decor view, so annotated fields can point at toolbar or content
        // views alike; it must follow the content inflate or content ids are not found.
        ViewBinder.bind(this, getWindow().getDecorView());
        // 所有界面都注册：基类接收登录状态事件，@BindEventBus 子类另有自己的 @Subscribe 方法
        EventBus.getDefault().register(this);
        // Created before initView so subclasses can already use mPresenter in initView and
        // initData.
        onCreatePresenter();
        initView();
        initData();
    }

    /** BaseMvpActivity 在此创建并绑定 Presenter */
    void onCreatePresenter() {
    }

    /**
     * @param bundle 新启动时为 intent extras，恢复时为 savedInstanceState；可能为 null
     */
    protected void initIntentData(Bundle bundle) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copying the launch extras into the saved state lets onCreate read the same keys from
        // savedInstanceState after recreation.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            outState.putAll(extras);
        }
        outState.putBoolean(IS_LOGIN_FLAG, AppParams.IS_LOGIN);
    }

    @Override
    protected void onResume() {
        isVisible = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Guarded because onCreate returns before registering when the activity is already
        // finishing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so onLoginStatusChange overrides may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusEvent(LoginStatusEvent event) {
        onLoginStatusChange(event.isLogin());
    }

    /**
     * 登录或退出后调用
     */
    public void onLoginStatusChange(boolean isLogin) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        if (onBackClick()) {
            super.onBackPressed();
        }
    }

    /**
     * 返回键、工具栏返回按钮
     *
     * @return true 继续默认返回（关闭界面），false 留在本界面
     */
    protected boolean onBackClick() {
        return true;
    }

    /**
     * 工具栏右侧文字按钮
     */
    protected void onFinishButtonClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragment 发起的请求由 FragmentActivity 交给 Fragment
        if ((requestCode & 0xffff0000) != 0 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // A camera result that parses to null is dropped and never reaches
        // onActivityResultWithData.
        if (requestCode == BANK_CARD_CAMERA_REQUEST_CODE) {
            BankCardInfoDataBean info = BankCardScanner.parseResult(data);
            if (info != null) {
                onBankCardCameraResult(info);
            }
            return;
        }
        onActivityResultWithData(requestCode, data);
    }

    /**
     * 返回 RESULT_OK 且带数据时调用
     */
    protected void onActivityResultWithData(int requestCode, Intent data) {
    }

    /**
     * 打开银行卡识别相机，结果交给 onBankCardCameraResult
     */
    protected void openBankCardCamera() {
        BankCardScanner.start(this, BANK_CARD_CAMERA_REQUEST_CODE);
    }

    protected void onBankCardCameraResult(@NonNull BankCardInfoDataBean info) {
    }

    protected void setHeadTitle(@StringRes int titleResId) {
        setHeadTitle(getString(titleResId));
    }

    protected void setHeadTitle(String title) {
        // Guards calls made before the frame is inflated, or after onCreate returned early; the
        // title is then ignored and the toolbar stays hidden.
        if (mTitleView != null) {
            mTitleView.setText(title);
            mToolbar.setVisibility(View.VISIBLE);
            mToolbarLine.setVisibility(View.VISIBLE);
        }
    }

    protected void showFinishButton() {
        mFinishButton.setVisibility(View.VISIBLE);
    }

    protected void setFinishButonText(String text) {
        mFinishButton.setText(text);
    }

    protected void setFinishButonTextColor(@ColorInt int color) {
        mFinishButton.setTextColor(color);
    }

    public void showToast(@StringRes int msgResId) {
        ToastUtil.showToast(this, msgResId);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    public void startActivityWidthExitFlag(Intent intent) {
        startActivity(intent);
    }

    protected void finishWithDataFlag(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 以 RESULT_OK 关闭，返回数据带上 action
     */
    protected void finishWidthResultAction(int action) {
        // The action travels under the result_action extra of the returned intent.
        finishWithDataFlag(new Intent().putExtra(RESULT_ACTION_KEY, action));
    }

    /**
     * 把 Fragment 放入内容区
     */
    protected void setFragment(Fragment fragment) {
        // commitAllowingStateLoss lets this run after state was saved, at the cost of the change
        // being lost if the activity is then recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.base_content_container, fragment)
                .commitAllowingStateLoss();
    }

    protected void handleEmptyView(boolean isEmpty) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    protected void hideSoftInput() {
        // Falls back to the decor view's token when nothing has focus, so the keyboard can still
        // be hidden.
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow((focus != null ? focus : getWindow().getDecorView()).getWindowToken(), 0);
        }
    }

    /**
     * onResume 之后到 onPause 之前为 true
     */
    protected boolean isVewVisible() {
        return isVisible;
    }
}

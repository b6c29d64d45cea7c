/*
 * Fragment base that mirrors BaseActivity. The presenter is created and EventBus registration done
 * in onCreate, while onCreateView inflates the shared frame, inserts the subclass layout, binds
 * views and sets the toolbar menu, then runs initView and initData. Because onCreateView rebuilds
 * all of this, initView and initData run again each time the view is recreated. Login events pass
 * on only while a view exists, and an enabled login guide follows login changes by itself.
 */
package com.Brirovo.DaMiYinApp.module.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.LoginStatusEvent;
import com.Brirovo.DaMiYinApp.event.ViewBinder;
import com.Brirovo.DaMiYinApp.module.user.login.LoginActivity;
import com.Brirovo.DaMiYinApp.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP Fragment 基类：界面自带工具栏、空数据提示和登录引导；onCreateView 中绑定控件后 initView、initData
 */
public abstract class BaseMvpFragment<P extends IMvpPresenter> extends Fragment implements View.OnClickListener, IMvpView {
    /**
     * Set in onAttach; used for resource colors and for opening the login screen.
     */
    protected Context mContext;
    /** Fragment 根视图，视图创建前为 null */
    protected View mContentView;
    protected P mPresenter;

    private View mToolbar;
    private View mToolbarLine;
    private TextView mBackButton;
    private TextView mTitleView;
    private TextView mFinishButton;
    private View mEmptyView;
    private View mLoginGuide;
    private TextView mLoginGuideTitle;
    /**
     * Set by the first handleLoginGuideDisplay call and never cleared, so every later login change
     * refreshes the guide.
     */
    private boolean isLoginGuideEnabled;
    /**
     * True only while the right-hand button shows the menu, so updateToolbarMenu hides only a
     * button it showed itself.
     */
    private boolean isMenuShown;

    protected abstract P createPresenter();

    protected abstract int getLayoutResourceId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // 所有 Fragment 都注册：基类接收登录状态事件，@BindEventBus 子类另有自己的 @Subscribe 方法
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.base_frame, container, false);
        mToolbar = mContentView.findViewById(R.id.base_toolbar);
        mToolbarLine = mContentView.findViewById(R.id.common_toolbar_content_view_bottom_line);
        mBackButton = mContentView.findViewById(R.id.base_toolbar_back);
        mTitleView = mContentView.findViewById(R.id.base_toolbar_title);
        mFinishButton = mContentView.findViewById(R.id.my_common_toolbar_finish_button);
        mEmptyView = mContentView.findViewById(R.id.base_empty_view);
        mLoginGuide = mContentView.findViewById(R.id.base_login_guide);
        mLoginGuideTitle = mContentView.findViewById(R.id.base_login_guide_title);
        // Back goes through the activity so BaseActivity.onBackClick can still veto it;
        // getActivity is null once the fragment is detached.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        mContentView.findViewById(R.id.base_login_guide_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.open(mContext, true);
            }
        });
        ViewGroup contentContainer = mContentView.findViewById(R.id.base_content_container);
        // Unlike BaseActivity there is no 0 case, so every subclass must return a real layout.
        contentContainer.addView(inflater.inflate(getLayoutResourceId(), contentContainer, false), 0);
        // Reset because this is a new view whose right-hand button has not been touched by the
        // menu yet.
        isMenuShown = false;
        // Binding walks the whole frame, so annotated fields can point at toolbar views as well as
        // content views.
        ViewBinder.bind(this, mContentView);
        updateToolbarMenu();
        initView();
        initData();
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so $() and onLoginStatusEvent can tell that no view exists between onDestroyView
        // and the next onCreateView.
        mContentView = null;
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, which runs for every instance.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusEvent(LoginStatusEvent event) {
        // Events arriving while no view exists are dropped, so onLoginStatusChange overrides can
        // touch views.
        if (mContentView != null) {
            onLoginStatusChange(event.isLogin());
        }
    }

    /**
     * 登录或退出后调用；基类刷新登录引导
     */
    public void onLoginStatusChange(boolean isLogin) {
        if (isLoginGuideEnabled) {
            handleLoginGuideDisplay();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
    }

    @Override
    public void showToast(String msg) {
        // Uses AppParams.context rather than mContext, so the toast does not depend on the
        // fragment being attached.
        ToastUtil.showToast(AppParams.context, msg);
    }

    protected View $(@IdRes int id) {
        // Returns null before onCreateView and after onDestroyView instead of throwing.
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    protected void setHeadTitle(@StringRes int titleResId) {
        mTitleView.setText(titleResId);
    }

    protected void hideBackButton() {
        mBackButton.setVisibility(View.GONE);
    }

    protected void setToolbarBgColor(@ColorRes int colorResId) {
        // Needs mContext, so the fragment must be attached.
        mToolbar.setBackgroundColor(ContextCompat.getColor(mContext, colorResId));
    }

    protected void setToolbarTitleColor(@ColorRes int colorResId) {
        int color = ContextCompat.getColor(mContext, colorResId);
        mTitleView.setTextColor(color);
        mBackButton.setTextColor(color);
    }

    protected void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
        mToolbarLine.setVisibility(View.GONE);
    }

    protected void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);
        mToolbarLine.setVisibility(View.VISIBLE);
    }

    /**
     * 工具栏菜单：非 0 时为右侧按钮的文字资源，0 表示没有菜单
     */
    public int onCreateToolbarMenu() {
        return 0;
    }

    /**
     * 按 onCreateToolbarMenu() 重新显示或隐藏工具栏菜单
     */
    protected void updateToolbarMenu() {
        // Guards calls made before onCreateView has found the button.
        if (mFinishButton == null) {
            return;
        }
        int menu = onCreateToolbarMenu();
        if (menu != 0) {
            // A non-zero value is passed to setText as a string resource id, so it must name a
            // string.
            mFinishButton.setText(menu);
            mFinishButton.setVisibility(View.VISIBLE);
            // Replaces any listener a subclass set on the same button.
            mFinishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarMenuClick();
                }
            });
            isMenuShown = true;
        } else if (isMenuShown) {
            // 只收回菜单占用的按钮，子类自己使用该按钮时不受影响
            mFinishButton.setVisibility(View.GONE);
            mFinishButton.setOnClickListener(null);
            isMenuShown = false;
        }
    }

    /** 工具栏菜单点击（BaseSearchFragment 打开搜索） */
    void onToolbarMenuClick() {
    }

    protected void handleEmptyView(boolean isEmpty) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 未登录时显示登录引导；调用后登录状态变化时自动刷新
     */
    protected void handleLoginGuideDisplay() {
        isLoginGuideEnabled = true;
        if (mLoginGuide != null) {
            // Reads the global AppParams.IS_LOGIN at call time.
            mLoginGuide.setVisibility(AppParams.IS_LOGIN ? View.GONE : View.VISIBLE);
        }
    }

    protected void setLoginGuideTitle(String title) {
        mLoginGuideTitle.setText(title);
    }
}

/*
 * Hosts the main screen: a bottom tab bar picks which of several cached fragments fills
 * R.id.content, and the same activity runs the app-update flow. Tab changes reach onItemClick,
 * which hides every cached fragment and then adds the chosen one on its first visit or shows it
 * again on later visits. Each tab handler writes its tag back into the SHOW_FRAGMENT extra, which
 * initData maps to a tab index. The update flow starts with the presenter's checkAppUpdate and
 * goes to showUpdateDialog. Download progress and completion then arrive as UpdateDialogEvent on
 * the event bus, and installing may pass through the unknown-sources settings screen and
 * onActivityResult.
 */
package com.Brirovo.DaMiYinApp.module.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.bean.pro.UpdateDataBean;
import com.Brirovo.DaMiYinApp.event.BindEventBus;
import com.Brirovo.DaMiYinApp.event.NewMessageEvent;
import com.Brirovo.DaMiYinApp.event.UpdateDialogEvent;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.customprice.CustomPriceOrderListFragment;
import com.Brirovo.DaMiYinApp.module.discussprice.list.DiscussPriceOrderListFragment;
import com.Brirovo.DaMiYinApp.module.main.home.HomeTabFragment;
import com.Brirovo.DaMiYinApp.module.message.MessageCenterFragment;
import com.Brirovo.DaMiYinApp.module.order.list.OrderListFragment;
import com.Brirovo.DaMiYinApp.module.order.list.supplier.SupplierOrderListFragment;
import com.Brirovo.DaMiYinApp.module.user.mytab.UserInfoFragment;
import com.Brirovo.DaMiYinApp.util.FileUtils;
import com.Brirovo.DaMiYinApp.util.LogUtil;
import com.Brirovo.DaMiYinApp.util.pro.PermissionUtil;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.appbottom.AppFootView;
import com.Brirovo.DaMiYinApp.view.dialog.CommonDialog;
import com.Brirovo.DaMiYinApp.view.svprogresshud.AlertView1;
import com.Brirovo.DaMiYinApp.view.svprogresshud.OnItemClickListener;
import com.Brirovo.DaMiYinApp.view.update.ApkUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class MainActivity extends BaseMvpActivity<MainPresenter>
        implements MainContract.IMainView, AppFootView.FootCallBack {

    /**
     * Bundle key that initIntentData reads to restore AppParams.IS_LOGIN when the activity is
     * recreated from saved state.
     */
    public static final String IS_LOGIN_FLAG = "is_login_flag";
    /**
     * Intent extra holding a tab tag; initData maps the tag to a tab index, and every tab handler
     * overwrites it with the tag of the tab it just showed.
     */
    public static final String SHOW_FRAGMENT = "ShowFragment";
    /**
     * Tab indices shared by the switch in initData, the call to mBottomTabView.perform and the
     * switch in onItemClick, so the three must stay in step.
     */
    public static final int HOME_TAB = 0;
    public static final int ORDER_TAB = 1;
    public static final int MY_TAB = 2;
    public static final int DISCUSS_PRICE_TAB = 3;
    public static final int PRICE_ORDER_TAB = 4;
    public static final int MESSAGE_TAB = 5;
    //底部tab栏
    public AppFootView mBottomTabView;
    /**
     * User type string read from UserSharedPref; onOrderTabClick compares it with "6" and "3" to
     * choose the order fragment's tag.
     */
    private String mUserType;
    //fragments
    private HomeTabFragment mHomeTabFragment;
    /**
     * Shared by all three non-customer branches of onOrderTabClick; once created it keeps the tag
     * of the branch that first added it, even if the user type later selects another branch.
     */
    private SupplierOrderListFragment mSupplierOrderListFragment;
    private UserInfoFragment mUserInfoFragment;
    private DiscussPriceOrderListFragment mDiscussPriceOrderListFragment;
    private OrderListFragment mOrderListFragment;
    private CustomPriceOrderListFragment mCustomPriceOrderListFragment;
    //更新进度对话框
    private ProgressDialog mDownloadApkProgressDialog;
    private AlertView1 mUpdateDialog; // 更新对话框
    /**
     * Window in milliseconds for the double back press; mLastClickExitTime starts at 0, so the
     * first press is always far outside it and only shows the toast.
     */
    public static final int EXIT_DELAY_TIME = 3000;
    private long mLastClickExitTime;
    /**
     * Completion event that arrived while the view was not visible; onResume replays it and
     * onMessageEvent clears it once handled.
     */
    private UpdateDialogEvent mUpdateDialogEvent;
    private MessageCenterFragment mMessageCenterFragment;

    /**
     * Tags that initData does not recognise fall back to the home tab.
     */
    public static void open(Context context, String showFragment) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(SHOW_FRAGMENT, showFragment);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        super.initIntentData(savedInstanceState);
        // 恢复登录状态
        if (savedInstanceState != null && savedInstanceState.containsKey(IS_LOGIN_FLAG)) {
            AppParams.IS_LOGIN = savedInstanceState.getBoolean(IS_LOGIN_FLAG);
            LogUtil.Error("testcrashrest", "恢复登录状态成功：" + AppParams.IS_LOGIN);
        }
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        mBottomTabView = findViewById(R.id.app_foot_view);
        mBottomTabView.setOnItemClickListener(this);
        // 重建时 FragmentManager 还原的tab页面不在字段中，先移除，由 initData 重新添加
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only fragments whose container id is R.id.content are removed; fragments added without
        // that container id are left in place.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content) transaction.remove(fragment);
        }
        // commitAllowingStateLoss commits even after the state has been saved, where commit would
        // throw an IllegalStateException.
        transaction.commitAllowingStateLoss();
        // Both requests run once the views exist; the update result comes back through
        // showUpdateDialog or dismissUpdateDialog.
        mPresenter.checkAppUpdate();
        mPresenter.getAddress();
    }

    @Override
    public void onLoginStatusChange(boolean isLogin) {
        super.onLoginStatusChange(isLogin);
        // 非 QualityBroker 用户时重置底部栏并清空各tab页面
        if (!UserSharedPref.getInstance().isQualityBroker()) {
            mBottomTabView.resetFootView();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // All cached tab fragments are removed in one transaction; null entries are skipped
            // because tabs not yet visited were never added.
            for (Fragment fragment : new Fragment[]{mHomeTabFragment, mSupplierOrderListFragment, mOrderListFragment,
                    mUserInfoFragment, mDiscussPriceOrderListFragment, mCustomPriceOrderListFragment, mMessageCenterFragment}) {
                if (fragment != null) transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            // The user type is reread so that the next onOrderTabClick chooses its branch for the
            // newly logged-in account.
            mUserType = UserSharedPref.getInstance().getUserType();
            // Clearing the fields makes each tab handler create and add a fresh fragment;
            // otherwise it would call show on a fragment that was just removed.
            mDiscussPriceOrderListFragment = null;
            mSupplierOrderListFragment = null;
            mOrderListFragment = null;
            mHomeTabFragment = null;
            mUserInfoFragment = null;
            mCustomPriceOrderListFragment = null;
            mMessageCenterFragment = null;
        }
        // This sits outside the QualityBroker check, so the update check runs after every login,
        // whatever the user type.
        if (isLogin) mPresenter.checkAppUpdate();//登录后检测更新
    }

    @Override
    protected void initData() {
        // Read again here as well as on login change, because onNewIntent also calls initData.
        mUserType = UserSharedPref.getInstance().getUserType();
        String showFragment = getIntent().getStringExtra(SHOW_FRAGMENT);
        int tab_index;
        // The four order tags all map to ORDER_TAB because onOrderTabClick writes a different tag
        // depending on the role; for example "salesmanOrderFragment" gives index 1.
        switch (showFragment) {
            case "homeFragment":
                tab_index = HOME_TAB;
                break;
            case "supplierOrderFragment":
            case "salesmanOrderFragment":
            case "orderDetailedFragment1":
            case "orderDetailedFragment":
                tab_index = ORDER_TAB;
                break;
            case "userInfoFragment":
                tab_index = MY_TAB;
                break;
            case "specifiedPrintingFragment":
                tab_index = DISCUSS_PRICE_TAB;
                break;
            case "CustomPriceOrder":
                tab_index = PRICE_ORDER_TAB;
                break;
            case "message_tab":
                tab_index = MESSAGE_TAB;
                break;
            default:
                tab_index = HOME_TAB;
        }
        // The index goes to the foot view, which drives the actual tab selection.
        mBottomTabView.perform(tab_index);
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_main;
    }



    @Override
    public void onItemClick(int position) {
        // Hiding runs as its own committed transaction before the tab handler's add or show, so
        // only the chosen fragment ends up visible.
        hideAllFragments();
        switch (position) {
            case HOME_TAB:
                onHomeTabClick();
                break;

            case ORDER_TAB:
                onOrderTabClick();
                break;

            case MY_TAB:
                onMyTabClick();
                break;
            case DISCUSS_PRICE_TAB:
                onDiscussPriceTabClick();
                break;
            case PRICE_ORDER_TAB:
                onCustomPriceTabClick();
                break;
            case MESSAGE_TAB:
                onMessageTabClick();
                break;
            // An unknown position leaves every tab fragment hidden.
            default:
                break;
        }
    }

    /**
     * Like every tab handler, this adds the fragment with its tag on the first visit and only
     * shows it afterwards, so its state survives switching tabs.
     */
    private void onMessageTabClick() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mMessageCenterFragment == null) {
            mMessageCenterFragment = new MessageCenterFragment();
            transaction.add(R.id.content, mMessageCenterFragment, "message_tab");
        } else {
            transaction.show(mMessageCenterFragment);
        }
        // Keeps getIntent() pointing at this tab for any later initData call.
        getIntent().putExtra(SHOW_FRAGMENT, "message_tab");
        transaction.commitAllowingStateLoss();
    }

    private void onCustomPriceTabClick() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCustomPriceOrderListFragment == null) {
            mCustomPriceOrderListFragment = new CustomPriceOrderListFragment();
            transaction.add(R.id.content, mCustomPriceOrderListFragment, "CustomPriceOrder");
        } else {
            transaction.show(mCustomPriceOrderListFragment);
        }
        getIntent().putExtra(SHOW_FRAGMENT, "CustomPriceOrder");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each field is passed even when null; hideTabFragment skips the ones that were never created.
     */
    private void hideAllFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideTabFragment(transaction, mHomeTabFragment);
        hideTabFragment(transaction, mSupplierOrderListFragment);
        hideTabFragment(transaction, mOrderListFragment);
        hideTabFragment(transaction, mUserInfoFragment);
        hideTabFragment(transaction, mDiscussPriceOrderListFragment);
        hideTabFragment(transaction, mCustomPriceOrderListFragment);
        hideTabFragment(transaction, mMessageCenterFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only queues the hide; the caller commits the transaction.
     */
    private void hideTabFragment(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 在主页面按下返回键，程序不退出，而是在3s中内（连续）按两次才退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10000 and 12500 ms differ by 2500, under 3000, so the app exits;
            // a second press at 13500 ms differs by 3500, so it shows the toast again and resets
            // the timestamp.
            long time = System.currentTimeMillis();
            if (time - mLastClickExitTime < EXIT_DELAY_TIME) {
                finish();
                // After finish the whole process is killed, so no other activity or background
                // work in this process survives.
                android.os.Process.killProcess(android.os.Process.myPid());   //结束当前进程
                System.exit(0);   //返回值为0代表正常退出
            } else {
                showToast(R.string.click_again_exit);
                mLastClickExitTime = time;
            }
        }
        return false;
    }

    /**
     * 收到新的Intent时更新当前Intent并重新选择tab
     *
     * @param intent 传递意图参数
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData, or getIntent() inside initData would still return
        // the old intent and its old SHOW_FRAGMENT.
        setIntent(intent);
        initData();
    }

    @Override
    public void onHomeTabClick() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        UserSharedPref.getInstance().isSupplier();
        if (mHomeTabFragment == null) {
            mHomeTabFragment = new HomeTabFragment();
            transaction.add(R.id.content, mHomeTabFragment, "homeFragment");
        } else {
            transaction.show(mHomeTabFragment);
        }
        getIntent().putExtra(SHOW_FRAGMENT, "homeFragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onOrderTabClick() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The branches are checked in order: a customer app always gets OrderListFragment;
        // otherwise type "6" comes first, then type "3" or a QualityBroker, then everyone else.
        // For example, a non-customer user of type "3" gets the "supplierOrderFragment" tag.
        if (AppParams.isCustomerApp) {
            if (mOrderListFragment == null) {
                mOrderListFragment = new OrderListFragment();
                transaction.add(R.id.content, mOrderListFragment, "orderDetailedFragment1");
            } else {
                transaction.show(mOrderListFragment);
            }
            getIntent().putExtra(SHOW_FRAGMENT, "orderDetailedFragment1");
        } else if ("6".equals(mUserType)) {
            if (mSupplierOrderListFragment == null) {
                mSupplierOrderListFragment = new SupplierOrderListFragment();
                transaction.add(R.id.content, mSupplierOrderListFragment, "salesmanOrderFragment");
            } else {
                transaction.show(mSupplierOrderListFragment);
            }
            getIntent().putExtra(SHOW_FRAGMENT, "salesmanOrderFragment");
        } else if ("3".equals(mUserType) || UserSharedPref.getInstance().isQualityBroker()) {
            if (mSupplierOrderListFragment == null) {
                mSupplierOrderListFragment = new SupplierOrderListFragment();
                transaction.add(R.id.content, mSupplierOrderListFragment, "supplierOrderFragment");
            } else {
                transaction.show(mSupplierOrderListFragment);
            }
            getIntent().putExtra(SHOW_FRAGMENT, "supplierOrderFragment");
        } else {
            if (mSupplierOrderListFragment == null) {
                mSupplierOrderListFragment = new SupplierOrderListFragment();
                transaction.add(R.id.content, mSupplierOrderListFragment, "orderDetailedFragment1");
            } else {
                transaction.show(mSupplierOrderListFragment);
            }
            getIntent().putExtra(SHOW_FRAGMENT, "orderDetailedFragment1");
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onMyTabClick() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mUserInfoFragment == null) {
            mUserInfoFragment = new UserInfoFragment();
            transaction.add(R.id.content, mUserInfoFragment, "userInfoFragment");
        } else {
            transaction.show(mUserInfoFragment);
        }
        getIntent().putExtra(SHOW_FRAGMENT, "userInfoFragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDiscussPriceTabClick() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mDiscussPriceOrderListFragment == null) {
            mDiscussPriceOrderListFragment = new DiscussPriceOrderListFragment();
            transaction.add(R.id.content, mDiscussPriceOrderListFragment, "specifiedPrintingFragment");
        } else {
            transaction.show(mDiscussPriceOrderListFragment);
        }
        getIntent().putExtra(SHOW_FRAGMENT, "specifiedPrintingFragment");
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void showUpdateDialog(@NonNull UpdateDataBean bean) {
        // The force flag decides the label of the first button (exit or cancel) and what that
        // button does.
        final boolean isForceUpdate = bean.isFocusUpdate();
        final String downloadUrl = bean.getUrl();
        String[] items = {getString(isForceUpdate ? R.string.update_dialog_exit : R.string.update_dialog_cancel),
                getString(R.string.update_dialog_ok)};
        mUpdateDialog = new AlertView1(getString(R.string.update_dialog_title), bean.getContent(), null,
                items, null, this, AlertView1.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 1 is the second item, the confirm button; position 0 is the exit or
                // cancel button built from the first item.
                if (position == 1) {
                    // 立即更新
                    mDownloadApkProgressDialog = new ProgressDialog(MainActivity.this);
                    // Horizontal style so that setProgress calls from onMessageEvent show as a
                    // bar.
                    mDownloadApkProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    // 强制更新，不可取消下载对话框
                    if (isForceUpdate) {
                        mDownloadApkProgressDialog.setCancelable(false);
                    } else {
                        mDownloadApkProgressDialog.setCancelable(true);
                    }
                    mDownloadApkProgressDialog.setCanceledOnTouchOutside(false);
                    mDownloadApkProgressDialog.show();
                    // The presenter receives the progress dialog; progress and completion come
                    // back later as UpdateDialogEvent.
                    mPresenter.downloadUpdateApk(MainActivity.this, downloadUrl, isForceUpdate, mDownloadApkProgressDialog);
                } else {
                    // 退出
                    if (isForceUpdate) {
                        // A forced update cannot be skipped, so declining it closes the dialog,
                        // finishes the activity and kills the process.
                        dismissUpdateDialog();
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
                        System.exit(0);   //返回值为0代表正常退出
                    } else {
                        //取消
                        AppParams.isCheckedUpdate = true;
                        dismissUpdateDialog();
                    }
                }
            }
        });
        mUpdateDialog.show();
    }

    @Override
    public void dismissUpdateDialog() {
        // Null until showUpdateDialog has run once, so dismissing before any dialog does nothing.
        if (mUpdateDialog != null) mUpdateDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored event goes back through onMessageEvent, which either handles it now or stores
        // it again if the view is still not visible.
        if (mUpdateDialogEvent != null) {
            onMessageEvent(mUpdateDialogEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final UpdateDialogEvent event) {
        // 升级完成事件
        if (event.isFinish()) {
            // Only completion events are deferred; progress events update the bar whether or not
            // the view is visible, and a newer deferred completion replaces an older one.
            if (!isVewVisible()) {
                mUpdateDialogEvent = event;
                return;
            } else {
                mUpdateDialogEvent = null;
            }
            // The progress bar is closed before the result dialog appears.
            if (mDownloadApkProgressDialog != null) mDownloadApkProgressDialog.dismiss();
            CommonDialog.Builder builder = new CommonDialog.Builder(getSupportFragmentManager());
            builder.setTitle(R.string.common_dialog_title)
                    .setMessageGravity(Gravity.CENTER)
                    .setCloseAble(false);
            if (event.isError()) {
                // 下载失败
                builder.setMessage("下载失败，请退出后重试或者请联系客服4000000000");
                builder.setPositiveButton(R.string.common_dialog_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a forced update exits on confirmation after a failed download; for
                        // an optional update the listener does nothing further.
                        if (event.isForceUpdate()) {
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
                            System.exit(0);   //返回值为0代表正常退出
                        }
                    }
                }).show();
            } else {
                builder.setMessage("下载成功！");
                // A cancel button is offered only for optional updates, so a forced update leaves
                // installing as the only choice.
                if (!event.isForceUpdate()) {
                    builder.setNegativeButton(R.string.common_dialog_cancel, null);
                }
                // 下载成功，执行安装动作
                builder.setPositiveButton("立即安装", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installUpdateApk();
                    }
                }, false).show();
                // 调用安装代码
                installUpdateApk();
            }
        } else {
            // 下载进度更新事件
            if (mDownloadApkProgressDialog != null) {
                // The event's progress is passed straight to the bar, whose maximum is not set
                // here, so ProgressDialog's default of 100 applies.
                mDownloadApkProgressDialog.setProgress(event.getProgress());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries installing only when the result comes back from the install-permission request;
        // other results are ignored.
        if (resultCode == RESULT_OK && requestCode == PermissionUtil.INSTALL_PERMISSION_REQUEST_CODE) {
            // 返回成功，继续安装更新包
            installUpdateApk();
        }
    }

    private void installUpdateApk() {
        // From Android 8.0 the app must be allowed to install packages; without that, the dialog
        // offers the settings screen, and this returns without starting the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                CommonDialog.Builder builder = new CommonDialog.Builder(getSupportFragmentManager());
                builder.setTitle("提示").setCloseAble(false)
                        .setMessage("更新安装应用需要打开未知来源权限，请去设置中开启权限")
                        .setMessageGravity(Gravity.CENTER)
                        .setNegativeButton(R.string.common_dialog_cancel, null)
                        .setPositiveButton(R.string.common_dialog_setting, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PermissionUtil.startInstallPermissionSettingActivity(MainActivity.this);
                            }
                        }).show();
                return;
            }
        }

        // Installs from the file at FileUtils.getUpdateApkPath(); ApkUtils builds the intent that
        // opens it.
        File apkFile = new File(FileUtils.getUpdateApkPath());
        startActivity(ApkUtils.getInstallIntent(apkFile));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewMessageEvent event) {
        // Checks for null in case the event arrives before initView has assigned mBottomTabView.
        if (mBottomTabView != null) {
            mBottomTabView.displayNewDiscussPrice(event.getMessageType(), event.isNew());
        }
    }

}

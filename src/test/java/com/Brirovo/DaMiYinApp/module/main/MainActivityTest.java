/*
 * Tests MainActivity as LauncherActivity opens it. The cases are which bottom tabs show for each
 * app flavour and user type, switching and reopening tabs, the my tab, new-message dots, the
 * update check with its download and install, regions from the server, and the double-back exit.
 * Each activity goes through start so tearDown can destroy it. Helpers read the screen back as
 * strings: shown lists the visible tab pages, tabs gives the visible labels with the checked one
 * in brackets, and texts gives the visible texts of a view tree. Replies are awaited with
 * Backend.await or settle.
 */
package com.Brirovo.DaMiYinApp.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.LauncherActivity;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.bean.pro.UpdateDataBean;
import com.Brirovo.DaMiYinApp.event.LoginStatusEvent;
import com.Brirovo.DaMiYinApp.event.NewMessageEvent;
import com.Brirovo.DaMiYinApp.util.FileUtils;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.appbottom.AppFootView;
import com.Brirovo.DaMiYinApp.view.common.AddressSelect.AddressSelectFragment;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as the launcher opens it: tabs, the "my" tab, app update, regions, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The list is static, so it is cleared after each teardown.
     */
    private static final List<ActivityController<?>> sStarted = new ArrayList<>();
    /**
     * Every footer item id. Both tabs and tabVisibilityByRoleAndFlavour walk the ids in this
     * order.
     */
    private static final int[] TABS = {R.id.app_foot_item1, R.id.app_foot_item4, R.id.app_foot_item5,
            R.id.app_foot_item2, R.id.app_foot_item_message, R.id.app_foot_item3};

    /** MainActivity with a hook on the update check's reply. */
    public static class ProbeActivity extends MainActivity {
        /**
         * Counts the update-check replies so far. A test records the count, triggers a check, and
         * waits for it to grow by one.
         */
        int mChecks;

        @Override
        public void onRequestFinish(int requestType, boolean isSuccess) {
            // Only CheckUpdate replies are counted.
            if (requestType == MainContract.RequestType.CheckUpdate) mChecks++;
        }

        void checkAppUpdate() {
            // Gives the test package-level access to the presenter's check, so it can run on
            // demand.
            mPresenter.checkAppUpdate();
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Every test starts signed out, and tests that need a user call login.
        AppParams.IS_LOGIN = false;
        AppParams.isCheckedUpdate = true; // only the update tests let the check run
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : sStarted) c.pause().stop().destroy(); // off the EventBus
        sStarted.clear();
        AppParams.IS_LOGIN = false;
        AppParams.isCheckedUpdate = false;
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        sStarted.add(c);
        return c;
    }

    private static ActivityController<MainActivity> startMain() {
        // The launcher queues the intent that opens MainActivity, and that intent starts it here.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return start(MainActivity.class, shadowOf(launcher).getNextStartedActivity());
    }

    private static void login(String userId, String type, String phone) {
        UserSharedPref.getInstance().setUserId(userId);
        UserSharedPref.getInstance().setUserType(type);
        // Status and phone are set along with id and type, because the my tab shows the phone.
        UserSharedPref.getInstance().setStatus("1");
        UserSharedPref.getInstance().setMobilePhone(phone);
        AppParams.IS_LOGIN = true;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets any reply that is still on its way arrive. */
    private static void settle() throws Exception {
        // About 500 ms in all: 25 rounds of a 20 ms sleep, each followed by running the main
        // looper, so replies from background threads get their UI work done.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Tag:class of each tab fragment that is added and not hidden. */
    private static String shown(MainActivity main) {
        List<String> list = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Untagged, hidden and dialog fragments are skipped, leaving only the tab pages on
            // screen.
            if (f.getTag() != null && !f.isHidden() && !(f instanceof DialogFragment)
                    && !(f instanceof SupportRequestManagerFragment)) { // Glide's, for the home goods icons
                list.add(f.getTag() + ":" + f.getClass().getSimpleName());
            }
        }
        return list.toString();
    }

    private static TextView label(View tab) {
        // The label is child 1 of a tab item's first child.
        return (TextView) ((ViewGroup) ((ViewGroup) tab).getChildAt(0)).getChildAt(1);
    }

    /** Labels of the visible tabs, the highlighted one in brackets. */
    private static String tabs(Activity a) {
        // The checked tab is told apart only by its label colour.
        int checked = ContextCompat.getColor(a, R.color.app_foot_text_checked);
        StringBuilder sb = new StringBuilder();
        for (int id : TABS) {
            if (a.findViewById(id).getVisibility() != View.VISIBLE) continue;
            TextView label = label(a.findViewById(id));
            sb.append(label.getCurrentTextColor() == checked ? "[" + label.getText() + "]" : label.getText()).append(' ');
        }
        // trim drops the space after the last label.
        return sb.toString().trim();
    }

    private static boolean dot(Activity a, int tabId) {
        // Child 1 of a tab item is its dot.
        return ((ViewGroup) a.findViewById(tabId)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static String texts(View view) {
        // A TextView adds its text plus '|', and a group adds those of its visible children, depth
        // first. A dialog with title, message and two buttons gives "title|message|cancel|ok|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // Visibility is checked only for children, so the view passed in is read even if it is
        // hidden.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static void click(View root, String text) {
        // Every TextView in the tree with exactly this text is clicked, not only the first, and
        // the looper runs after each click.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            idle();
            return;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            click(((ViewGroup) root).getChildAt(i), text);
        }
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Also null when the latest dialog exists but has been dismissed, so a closed dialog can
        // be asserted.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private static String commonDialog(MainActivity main) {
        DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CommonDialog");
        // Null until a fragment tagged CommonDialog has been added.
        return f == null ? null : texts(f.getDialog().getWindow().getDecorView());
    }

    private static String nextStarted(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Gives the simple class name and the extras Bundle's toString, which is "null" when there
        // are no extras. Taking the intent removes it from the queue.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "") + " " + intent.getExtras();
    }

    private static List<String> provinces(MainActivity main) {
        // A new picker is shown and hidden on every call, so an await may open it many times while
        // the regions load.
        AddressSelectFragment f = AddressSelectFragment.newInstance(null, null);
        f.show(main.getSupportFragmentManager());
        idle();
        // The province list is child 1 of the view's first child.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) f.getView()).getChildAt(0)).getChildAt(1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add((String) list.getAdapter().getItem(i));
        f.hide(main.getSupportFragmentManager());
        idle();
        return names;
    }

    @Test
    public void launcherOpensHomeTab() {
        MainActivity main = startMain().get();
        // Home is the only visible tab page.
        assertEquals("[homeFragment:HomeTabFragment]", shown(main));
        // Tab pages sit in the activity's content container.
        assertEquals(R.id.content, ((View) main.getSupportFragmentManager().findFragmentByTag("homeFragment")
                .getView().getParent()).getId());
        assertEquals("[首页] 订单 消息 我的", tabs(main));
    }

    @Test
    public void tabsSwitchAndOpenByName() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        main.findViewById(R.id.app_foot_item2).performClick();
        idle();
        assertEquals("[orderDetailedFragment1:OrderListFragment]", shown(main));
        assertEquals("首页 [订单] 消息 我的", tabs(main));
        main = controller.recreate().get(); // as after a rotation: one page, the same tab
        idle();
        assertEquals("[orderDetailedFragment1:OrderListFragment]", shown(main));
        main.findViewById(R.id.app_foot_item1).performClick();
        idle();
        assertEquals("[homeFragment:HomeTabFragment]", shown(main));
        // open starts MainActivity with the tab name. Passing that intent to the running activity
        // through newIntent switches it to the message tab.
        MainActivity.open(main, "message_tab");
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        idle();
        assertEquals("[message_tab:MessageCenterFragment]", shown(main));
        assertEquals("首页 订单 [消息] 我的", tabs(main));

        // trade app: the order tab by user type
        AppParams.isCustomerApp = false;
        // In the trade app, type 6 gets another order fragment under its own tag, and a bar
        // without the message tab.
        login("1003", "6", "13800000006");
        MainActivity trade = startMain().get();
        trade.findViewById(R.id.app_foot_item2).performClick();
        idle();
        assertEquals("[salesmanOrderFragment:SupplierOrderListFragment]", shown(trade));
        assertEquals("首页 [订单] 我的", tabs(trade));
    }

    @Test
    public void signInReplacesTabPagesAndReadsTheNewUserType() {
        AppParams.isCustomerApp = false;
        MainActivity main = startMain().get();
        main.findViewById(R.id.app_foot_item2).performClick();
        idle();
        // Signed out, the trade app's order tab is a supplier order list under the
        // orderDetailedFragment1 tag.
        assertEquals("[orderDetailedFragment1:SupplierOrderListFragment]", shown(main));
        login("1001", "3", "13800000003");
        // After signing in as type 3 and reopening the tab, only the new tag is attached. The old
        // pages were removed, not hidden.
        LoginStatusEvent.post(true);
        main.findViewById(R.id.app_foot_item2).performClick();
        idle();
        List<String> attached = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof DialogFragment) && !(f instanceof SupportRequestManagerFragment)) attached.add(f.getTag());
        }
        assertEquals("[supplierOrderFragment]", attached.toString());
        assertEquals("[supplierOrderFragment:SupplierOrderListFragment]", shown(main));
    }

    @Test
    public void newMessageEventShowsTabDots() {
        AppParams.isCustomerApp = false;
        login("1001", "3", "13800000003");
        MainActivity main = startMain().get();
        // Message type 1 lights footer item 4 and type 2 lights item 2. A false event for type 2
        // clears only item 2.
        EventBus.getDefault().post(new NewMessageEvent("1", true));
        EventBus.getDefault().post(new NewMessageEvent("2", true));
        assertTrue(dot(main, R.id.app_foot_item4) && dot(main, R.id.app_foot_item2));
        EventBus.getDefault().post(new NewMessageEvent("2", false));
        assertTrue(dot(main, R.id.app_foot_item4));
        assertFalse(dot(main, R.id.app_foot_item2));
    }

    @Test
    public void myTabNeedsLoginThenShowsAccountAndEntries() {
        AppParams.isCustomerApp = false;
        MainActivity main = startMain().get();
        // Signed out, the my tab starts login with back=true, and home stays selected and shown.
        main.findViewById(R.id.app_foot_item3).performClick();
        idle();
        assertEquals("LoginActivity Bundle[{back=true}]", nextStarted(main));
        assertEquals("[首页] 询价 报价 订单 我的", tabs(main));
        assertEquals("[homeFragment:HomeTabFragment]", shown(main));

        login("1001", "3", "13800000003");
        LoginStatusEvent.post(true);
        main.findViewById(R.id.app_foot_item3).performClick();
        idle();
        assertTrue(shown(main).contains("userInfoFragment:UserInfoFragment"));
        assertEquals("首页 询价 报价 订单 [我的]", tabs(main));
        View page = main.getSupportFragmentManager().findFragmentByTag("userInfoFragment").getView();
        // The page must show its title, the account phone and the four entries, in this order.
        assertTrue(texts(page), texts(page).contains("我的|13800000003|我的钱包|认证|邀请合作伙伴|消息中心|"));
        String[] entries = {"我的钱包", "认证", "邀请合作伙伴", "消息中心"};
        List<String> started = new ArrayList<>();
        // Each entry is clicked by its label, and the screen it starts is recorded. Only the
        // certification entry passes an extra.
        for (String entry : entries) {
            click(page, entry);
            started.add(nextStarted(main));
        }
        assertEquals("[AccountBalanceActivity null, ACActivity Bundle[{mark=4}], ShareFriendsActivity null, "
                + "MessageCenterActivity null]", started.toString());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        AppParams.isCheckedUpdate = false;
        // Makes PackageManager.canRequestPackageInstalls report true for this run.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = startMain().get();
        Backend.await(() -> latestDialog() != null);
        // The update dialog shows its title, the release notes from the reply, and two buttons.
        assertEquals("版本更新|1. 新增“我的”页面\n2. 修复已知问题|取消|立即更新|", texts(latestDialog()));
        Dialog update = ShadowDialog.getLatestDialog();
        // The tap closes the dialog and starts the download. A progress dialog runs, and then a
        // common dialog reports success.
        click(latestDialog(), "立即更新");
        assertFalse(update.isShowing());
        Backend.await(() -> commonDialog(main) != null);
        assertEquals("提示|下载成功！|取消|立即安装|", commonDialog(main));
        ProgressDialog progress = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
        // The progress dialog reached 100 and was closed.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        File apk = new File(FileUtils.getUpdateApkPath());
        // The apk was written to the update path.
        assertTrue(apk.length() > 0);
        // The install intent is a view intent with the apk MIME type on a content URI from the
        // app's FileProvider authority, named after the apk file. It grants read permission so the
        // installer can open the file.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.Brirovo.DaMiYinApp.fileprovider", install.getData().getAuthority());
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void regionsComeFromTheServer() throws Exception {
        MainActivity main = startMain().get();
        // The provinces come from a reply, so the test polls until the last one appears and then
        // checks the full order.
        Backend.await(() -> provinces(main).contains("四川省"));
        assertEquals("[北京市, 上海市, 江苏省, 浙江省, 广东省, 四川省]", provinces(main).toString());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() throws Exception {
        MainActivity main = startMain().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        System.setSecurityManager(new SecurityManager() { // System.exit would end the test JVM
            // checkPermission allows everything, so installing and later removing this manager is
            // not refused. Only exit is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so the test can check it was 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The first press only shows a toast.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            Thread.sleep(3001); // MainActivity reads System.currentTimeMillis(): real time must pass
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back); // an exit here escapes as SecurityException
            // Over 3 s later, the second press counts as a first press again: a second toast and
            // no exit.
            assertEquals(2, ShadowToast.shownToastCount());
            assertFalse(main.isFinishing());
            try {
                // The third press comes within 3 s of the second.
                main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
                fail("no exit");
            } catch (SecurityException expected) {
                assertEquals("exit 0", expected.getMessage());
            }
        } finally {
            // Removed in finally so a failure cannot leave System.exit blocked for later tests.
            System.setSecurityManager(null);
        }
        // Before calling exit, the activity finished and the process kill was recorded.
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void loginResetsBarAndChecksUpdateUntilCancelled() throws Exception {
        AppParams.isCustomerApp = false;
        MainActivity main = startMain().get();
        // With no user, the trade app shows five tabs, and with the check marked done there is no
        // update dialog.
        assertEquals("[首页] 询价 报价 订单 我的", tabs(main));
        assertNull(latestDialog());

        AppParams.isCheckedUpdate = false;
        // Type 7 leaves three tabs, and the cleared flag lets this login run the update check.
        login("1004", "7", "13800000007");
        LoginStatusEvent.post(true);
        assertEquals("首页 订单 我的", tabs(main));
        Backend.await(() -> latestDialog() != null);
        // Cancelling closes the dialog and marks the check done.
        click(latestDialog(), "取消");
        assertNull(latestDialog());
        assertTrue(AppParams.isCheckedUpdate);

        settle(); // what the first login started has shown its dialogs
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A second login, with the flag now set, must show no further dialog.
        LoginStatusEvent.post(true);
        settle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    // ---- rules

    @Test
    public void tabVisibilityByRoleAndFlavour() {
        // null means signed out, with an empty user type in the prefs.
        String[] types = {null, "3", "5", "6", "7"};
        List<String> seen = new ArrayList<>();
        for (boolean customer : new boolean[]{true, false}) {
            AppParams.isCustomerApp = customer;
            for (String type : types) {
                AppParams.IS_LOGIN = type != null;
                UserSharedPref.getInstance().setUserType(type == null ? "" : type);
                // A new footer is built for each combination after the flags are set.
                AppFootView foot = new AppFootView(RuntimeEnvironment.getApplication());
                StringBuilder sb = new StringBuilder(type + ":");
                for (int id : TABS) if (foot.findViewById(id).getVisibility() == View.VISIBLE) sb.append(label(foot.findViewById(id)).getText());
                seen.add(sb.toString());
            }
        }
        // The customer app shows four tabs in every case. The trade app shows five tabs when
        // signed out and for types 3 and 5, and three for types 6 and 7.
        assertEquals("[null:首页订单消息我的, 3:首页订单消息我的, 5:首页订单消息我的, 6:首页订单消息我的, 7:首页订单消息我的, "
                + "null:首页询价报价订单我的, 3:首页询价报价订单我的, 5:首页询价报价订单我的, 6:首页订单我的, 7:首页订单我的]",
                seen.toString());
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersion() throws Exception {
        // The probe opens on the home tab directly, without the launcher.
        ProbeActivity probe = start(ProbeActivity.class,
                new Intent().putExtra(MainActivity.SHOW_FRAGMENT, "homeFragment")).get();
        AppParams.isCheckedUpdate = false;
        // The mutable package info lets the installed version code change between checks.
        PackageInfo info = shadowOf(probe.getPackageManager()).getInternalMutablePackageInfo(probe.getPackageName());
        assertEquals(1, info.versionCode); // the manifest's; the stand-in offers 2
        List<Boolean> offered = new ArrayList<>();
        // Version 1 is offered the update while 2 and 3 are not, so the dialog appears only when
        // the installed code is below the offered version.
        for (int version : new int[]{1, 2, 3}) {
            info.versionCode = version;
            // Dialog and check counts are taken before each check, so each round sees only its own
            // reply.
            int dialogs = ShadowDialog.getShownDialogs().size(), checks = probe.mChecks;
            probe.checkAppUpdate();
            Backend.await(() -> probe.mChecks == checks + 1);
            offered.add(ShadowDialog.getShownDialogs().size() > dialogs);
        }
        assertEquals("[true, false, false]", offered.toString());
    }

    @Test
    public void failedForcedDownloadShowsFailureDialog() throws Exception {
        MainActivity main = startMain().get();
        // A forced update whose file the download fails to fetch.
        main.showUpdateDialog(new Gson().fromJson("{\"focusUpdate\":true,\"content\":\"必须更新\",\"url\":\""
                + System.getProperty("damiyin.api.base") + "files/none.apk\"}", UpdateDataBean.class));
        // A forced update labels the cancel button as exit.
        assertEquals("版本更新|必须更新|退出|立即更新|", texts(latestDialog()));
        click(latestDialog(), "立即更新");
        // The dialog shown after the tap cannot be cancelled.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        Backend.await(() -> commonDialog(main) != null);
        // The failure dialog has a single confirm button. No apk file is left and no install is
        // started.
        assertEquals("提示|下载失败，请退出后重试或者请联系客服4000000000|确定|", commonDialog(main));
        assertFalse(new File(FileUtils.getUpdateApkPath()).exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

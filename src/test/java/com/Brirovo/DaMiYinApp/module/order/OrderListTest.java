/*
 * Drives the order screens under Robolectric against a seeded backend: the customer's order tabs,
 * each trade role's lists, search, detail screens, row actions, voucher upload and outstanding
 * orders. orderTab logs in, sets the app flavour, opens MainActivity and taps the second footer
 * item, and the fragment lookups then find the OrderListFragment instances by tag. Requests show a
 * ProgressDialog while they run, so settle idles the main looper and waits until none is showing
 * before any check. Rows are flattened into short strings, and otherPhone posts order acts
 * straight to the API to change data the screen has not yet loaded. tearDown destroys every
 * started activity and restores the static AppParams flags.
 */
package com.Brirovo.DaMiYinApp.module.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.OutstandingOrderActivity;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.RefreshOrderListEvent;
import com.Brirovo.DaMiYinApp.module.main.MainActivity;
import com.Brirovo.DaMiYinApp.module.order.list.OrderListAdapter;
import com.Brirovo.DaMiYinApp.module.order.list.OrderListFragment;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yanzhenjie.album.Album;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order lists, their actions, search, details, vouchers and outstanding orders against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        // Set before any activity starts and cleared in tearDown, so MainActivity always sees it
        // set.
        AppParams.isCheckedUpdate = true;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : mStarted) c.pause().stop().destroy(); // off the EventBus
        AppParams.IS_LOGIN = false;
        // Restores the defaults these tests change: customer app, logged out.
        AppParams.isCustomerApp = true;
        AppParams.isCheckedUpdate = false;
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mStarted.add(c);
        return c.get();
    }

    /** The main screen's order tab for the user, in the customer or the trade app. */
    private MainActivity orderTab(String userId, String type, boolean customerApp) throws Exception {
        login(userId, type);
        AppParams.isCustomerApp = customerApp;
        // SHOW_FRAGMENT opens the home fragment first; the footer tap then switches to the order
        // tab.
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.SHOW_FRAGMENT, "homeFragment"));
        main.findViewById(R.id.app_foot_item2).performClick();
        settle();
        return main;
    }

    private static void login(String userId, String type) {
        UserSharedPref.getInstance().setUserId(userId);
        UserSharedPref.getInstance().setUserType(type);
        AppParams.IS_LOGIN = true;
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // Starts the activity a captured intent names, so the screen it would open runs with those
        // extras.
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private OrderListFragment customerList() throws Exception {
        // In the customer app the order tab's list is found under the tag orderDetailedFragment1;
        // user 1004 with type 7 is the customer.
        return (OrderListFragment) orderTab("1004", "7", true).getSupportFragmentManager().findFragmentByTag("orderDetailedFragment1");
    }

    /** The trade app's order tab: own list, then the other one. */
    private List<Fragment> lists(String userId, String type, String tag) throws Exception {
        // Returns the child fragments of the tab fragment found by tag. Callers treat index 0 as
        // the role's own list and index 1 as the other list.
        return orderTab(userId, type, false).getSupportFragmentManager().findFragmentByTag(tag).getChildFragmentManager().getFragments();
    }

    private static void idle() {
        // Runs the main looper's pending tasks, such as posted callbacks and dialog shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no loading dialog shows: every request sent has its reply. */
    private static void settle() throws Exception {
        // Idles first, so a request just posted has shown its dialog; otherwise the wait could
        // pass before loading starts.
        idle();
        Backend.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
            return true;
        });
    }

    private static ListView listView(OrderListFragment f) {
        return (ListView) ((PullToRefreshBase<?>) f.getView().findViewById(R.id.lv_trade_details)).getRefreshableView();
    }

    private static OrderListAdapter adapter(OrderListFragment f) {
        return (OrderListAdapter) ((HeaderViewListAdapter) listView(f).getAdapter()).getWrappedAdapter();
    }

    private static String text(View row, int id) {
        View v = row.findViewById(id);
        // Hidden views read as empty, so parts that don't apply to an order drop out of the row
        // string.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** Per row: the end of the order sn, the state, the locked amount and the buttons. */
    private static String rows(OrderListFragment f) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter(f).getCount(); i++) {
            View row = adapter(f).getView(i, null, null);
            // substring(10) drops the sn's first ten characters; a 13-character sn leaves its last
            // 3, e.g. 001.
            sb.append(text(row, R.id.tv_ordersn).substring(10)).append(' ').append(text(row, R.id.tv_orderstatus))
                    .append(' ').append(text(row, R.id.locking_balance));
            ViewGroup buttons = row.findViewById(R.id.layout_buttons);
            // Button texts are added only while the button bar is visible, each read through text
            // by the child's own id.
            for (int j = 0; buttons.getVisibility() == View.VISIBLE && j < buttons.getChildCount(); j++) {
                sb.append(' ').append(text(buttons.getChildAt(j), buttons.getChildAt(j).getId()));
            }
            sb.append(';');
        }
        // Hidden parts leave runs of spaces. Collapsing them and dropping the space before ';'
        // turns a row with no amount and no buttons into "sn state;".
        return sb.toString().replaceAll(" +", " ").replace(" ;", ";");
    }

    private static String sns(OrderListFragment f) {
        StringBuilder sb = new StringBuilder();
        // Reads the adapter's data, not its views, giving the sn tails joined by spaces, or "" for
        // an empty list.
        for (int i = 0; i < adapter(f).getCount(); i++) sb.append(adapter(f).getItem(i).getOrderSn().substring(10)).append(' ');
        return sb.toString().trim();
    }

    private static void tab(OrderListFragment f, int index) throws Exception {
        ((ViewGroup) f.getView().findViewById(R.id.fragment_order_list_tab_view)).getChildAt(index).performClick();
        settle();
    }

    private static boolean click(View root, String text) {
        // Depth-first search for a visible TextView with exactly this text. It clicks the first
        // match, idles so the click's effects run, and returns whether one was found. Only
        // TextViews are skipped when hidden; children of a hidden group are still searched.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            idle();
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps a button of a row, then the dialog's button if given, and waits for the reload. */
    private static void rowAction(OrderListFragment f, String sn, String button, String dialogButton) throws Exception {
        for (int i = 0; i < adapter(f).getCount(); i++) {
            // The button is clicked on every row whose sn ends with the tail, and each such row
            // must have it. getView builds a new row bound to that item, so its click goes to the
            // item's handler.
            if (adapter(f).getItem(i).getOrderSn().endsWith(sn)) assertTrue(click(adapter(f).getView(i, null, null), button));
        }
        // The confirm button is looked up in the latest dialog's window.
        if (dialogButton != null) assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dialogButton));
        settle();
    }

    private static void clickItem(OrderListFragment f, int index) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // not a double click
        listView(f).performItemClick(null, index + 1, 0); // after the refresh header
    }

    private static String started(Intent intent) {
        // Short form for checks: the simple class name, then the extras Bundle's toString, e.g.
        // "OrderDetailsActivity Bundle[{...}]".
        return intent.getComponent().getClassName().replaceAll(".*\\.", "") + " " + intent.getExtras();
    }

    /** An act posted from another phone (the seller, or the buyer elsewhere). */
    private static void otherPhone(String userId, String act, String key, String value) throws Exception {
        // Posts a form body to api/order on the same server the app uses, so the order changes
        // without the screen's own request; the reply must contain status 1.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("damiyin.api.base") + "api/order").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("user_id=" + userId + "&act=" + act + "&" + key + "=" + value).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter reads the whole response as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"status\":1"));
        }
    }

    // ---- jobs

    @Test
    public void customerListsOrdersByTabReloadsAndPages() throws Exception {
        OrderListFragment f = customerList();
        // The default list shows all six orders; the trailing fields show which buttons each state
        // offers.
        assertEquals("008 待付款 立即付款;007 配货中;005 已完成 修改凭证;004 待付款 *已锁定金额 ¥ 50.00 上传凭证 立即付款;"
                + "002 已发货 确认收货;001 未发货;", rows(f));
        List<String> tabs = new ArrayList<>();
        // Tabs 1 to 4 each filter by state, e.g. tab 1 holds 008 and 004.
        for (int i = 1; i <= 4; i++) {
            tab(f, i);
            tabs.add(sns(f));
        }
        assertEquals("[008 004, 007 001, 002, 005]", tabs.toString());

        // the seller ships; a RefreshOrderListEvent reloads the tab shown
        tab(f, 3);
        // Tab 3 shows only 002. Once order 001 is shipped on the server, the event's reload adds
        // it to that tab.
        otherPhone("1001", "send_goods", "order_sn", "DM20240501001");
        EventBus.getDefault().post(new RefreshOrderListEvent());
        settle();
        assertEquals("002 001", sns(f));

        // pull up: the next page is empty, the list stays
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) f.getView().findViewById(R.id.lv_trade_details);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(pull)).onPullUpToRefresh(pull);
        Backend.await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("002 001", sns(f));

        // a tab picked while signed out: signing in shows 全部 and loads all orders
        AppParams.IS_LOGIN = false;
        // Tab 1 is picked while logged out. onLoginStatusChange(true) is then called directly and
        // reloads the full list: all six orders.
        tab(f, 1);
        AppParams.IS_LOGIN = true;
        f.onLoginStatusChange(true);
        settle();
        assertEquals("008 007 005 004 002 001", sns(f));
    }

    @Test
    public void tradeOrderTabShowsTheListsOfEachRole() throws Exception {
        // Each role: user id, user type and the tag of the tab fragment that holds its lists.
        String[][] roles = {{"1001", "3", "supplierOrderFragment"}, {"1002", "5", "supplierOrderFragment"},
                {"1003", "6", "salesmanOrderFragment"}};
        List<String> seen = new ArrayList<>();
        for (String[] role : roles) {
            List<Fragment> lists = lists(role[0], role[1], role[2]);
            ((ViewGroup) lists.get(0).getParentFragment().getView().findViewById(R.id.supplier_order_list_tab_view)).getChildAt(1).performClick();
            OrderListFragment other = (OrderListFragment) lists.get(1);
            ViewGroup tabs = other.getView().findViewById(R.id.fragment_order_list_tab_view);
            // Per role the string reads "type: own list |" and then each tab of the other list
            // followed by a comma. An empty list leaves nothing between the spaces, as in "3:  |".
            StringBuilder sb = new StringBuilder(role[1] + ": " + sns((OrderListFragment) lists.get(0)) + " |");
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tab(other, i);
                sb.append(' ').append(sns(other)).append(',');
            }
            seen.add(sb.toString());
            if (role[1].equals("3")) assertEquals(View.VISIBLE, ((ViewGroup) tabs.getChildAt(3)).getChildAt(1).getVisibility());
        }
        assertEquals("[3:  | 010 007 006 005 004 003 002 001, 007 001, 010 002, 005 003,, "
                + "5: 010 | 009 008, 008, , 009,, 6: 006 003 | 007, , 007, , ,]", seen.toString());

        // userType goes only with a salesman: a customer's list ignores the order type
        login("1004", "7");
        OrderListFragment f = new OrderListFragment();
        f.setSalesmanOrderType("1");
        // A bare FragmentActivity hosts the fragment on its own; commitNow adds it at once, so its
        // view exists before settle.
        start(FragmentActivity.class, new Intent()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        settle();
        // The customer still gets all six orders, although a salesman order type was set.
        assertEquals("008 007 005 004 002 001", sns(f));
    }

    @Test
    public void searchLoadsByKeyAndTheCallerReloads() throws Exception {
        OrderListFragment f = customerList();
        Activity main = f.getActivity();
        // The search entry is found by its visible text.
        assertTrue(click(f.getView(), "搜索"));
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        // Masking with 0xffff keeps the low 16 bits, the code the fragment asked for; the support
        // library puts the fragment's index above them.
        assertEquals("ClientManagement1Activity Bundle[{type=4}] 1", started(search.intent) + " " + (search.requestCode & 0xffff));
        Activity searchView = open(search.intent);
        // The search screen hosts one OrderListFragment, with its tabs hidden and nothing loaded
        // until a key is entered.
        OrderListFragment sf = (OrderListFragment) ((FragmentActivity) searchView).getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.GONE, sf.getView().findViewById(R.id.fragment_order_list_tab_view).getVisibility());
        assertEquals(0, adapter(sf).getCount());
        ((EditText) sf.getView().findViewById(R.id.base_search_input)).setText("宣传单");
        sf.getView().findViewById(R.id.base_search_button).performClick();
        settle();
        assertEquals("004 002", sns(sf));

        // Order 001 changes on the server while search is open, so the caller's reload on return
        // has something new to show.
        otherPhone("1001", "send_goods", "order_sn", "DM20240501001");
        searchView.finish();
        // Hands the search activity's result code back to the caller as if it had returned; the
        // caller then reloads and shows 001 as shipped.
        shadowOf(main).receiveResult(search.intent, shadowOf(searchView).getResultCode(), null);
        settle();
        assertTrue(rows(f), rows(f).endsWith("001 已发货 确认收货;"));
    }

    @Test
    public void ordersOpenTheirDetails() throws Exception {
        OrderListFragment f = customerList();
        Activity main = f.getActivity();
        // Data position 3 is order 004 in the default list, which the extras show as orderid 3004.
        clickItem(f, 3);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("OrderDetailsActivity Bundle[{orderstatus=未发货, orderid=3004, shippingstatus=0}]", started(intent));
        Activity detail = open(intent);
        settle();
        assertEquals("订单详情|订单号：DM20240502004|待付款|宣传单 157g铜版纸;A4;双面  ¥0.50 x1000\n名片 300g铜版纸;90x54mm  ¥120.00 x2|"
                + "订单金额：¥740.00  共1002件商品\n*已锁定金额 ¥ 50.00|陈客户  13800000007\n上海市浦东新区世纪大道100号|", texts(detail));

        // a supplier's sale order, a broker's sale order
        f = (OrderListFragment) lists("1001", "3", "supplierOrderFragment").get(1);
        clickItem(f, 3);
        detail = open(shadowOf(f.getActivity()).getNextStartedActivity());
        settle();
        assertTrue(texts(detail), texts(detail).startsWith("销售订单详情|订单号：DM20240410005|已完成|手提袋 250g白卡;覆膜  ¥2.50 x200|订单金额：¥500.00"));
        // The broker's (type 5) first sale order opens OrderDetailsActivity with broker_sale set
        // and no order status.
        f = (OrderListFragment) lists("1002", "5", "supplierOrderFragment").get(1);
        clickItem(f, 0);
        assertEquals("OrderDetailsActivity Bundle[{orderid=3009, broker_sale=true}]", started(shadowOf(f.getActivity()).getNextStartedActivity()));
    }

    private static String texts(Activity a) {
        // The title, then the texts of the content container, each followed by '|'.
        return ((TextView) a.findViewById(R.id.base_toolbar_title)).getText() + "|" + texts(a.findViewById(R.id.base_content_container));
    }

    private static String texts(View view) {
        // Hidden views drop out with their whole subtree. A TextView ends its branch, so buttons
        // and edit fields count by their own text.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void rowActionsChangeTheOrderOrAreRefused() throws Exception {
        OrderListFragment f = customerList();
        Activity main = f.getActivity();
        // Paying opens the settlement center for a result, with request code 0 after masking.
        rowAction(f, "004", "立即付款", null);
        ShadowActivity.IntentForResult pay = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("SettlementCenterActivity Bundle[{orderid=3004, ordersn=DM20240502004, mComeFrom=orderlist}] 0",
                started(pay.intent) + " " + (pay.requestCode & 0xffff));
        // The customer cancels order 3008 on the server while payment is open. After the result
        // and the receipt confirmation, the list shows 008 cancelled and 002 completed.
        otherPhone("1004", "cancel_order", "order_id", "3008");
        shadowOf(main).receiveResult(pay.intent, 200, null);
        settle();
        rowAction(f, "002", "确认收货", "确定");
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(f), rows(f).startsWith("008 已取消;") && rows(f).contains("002 已完成;"));

        // a salesman cancels his unpaid order; a paid one is refused
        f = (OrderListFragment) lists("1003", "6", "salesmanOrderFragment").get(0);
        rowAction(f, "006", "取消订单", "确定");
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        rowAction(f, "003", "取消订单", "确定");
        assertEquals("该订单不能取消", ShadowToast.getTextOfLatestToast());
        // A refused cancel leaves 003 as it was, buttons included.
        assertEquals("006 已取消;003 已完成 取消订单 代客下单;", rows(f));

        // a supplier ships (not an unpaid order) and exchanges rice gold up to the order's amount
        f = (OrderListFragment) lists("1001", "3", "supplierOrderFragment").get(1);
        // Order 004 is unpaid, so shipping it is refused; 001 ships.
        rowAction(f, "004", "确认发货", "确定");
        assertEquals("订单未付款，不能发货", ShadowToast.getTextOfLatestToast());
        rowAction(f, "001", "确认发货", "确定");
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        List<String> toasts = new ArrayList<>();
        // The exchange button offers 30.00. An amount of 50 exceeds it and is refused, while 10
        // succeeds and leaves 30 - 10 = 20.00, the button text checked below.
        for (String amount : new String[]{"50", "10"}) {
            rowAction(f, "001", "兑换大米金 ¥30.00", null);
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The dialog's first EditText takes the amount.
            firstEdit(dialog).setText(amount);
            click(dialog, "立即兑换");
            settle();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals("[超出可兑换的大米金, 兑换成功]", toasts.toString());
        assertEquals("010 已发货;007 配货中 确认发货;006 已取消;005 已完成;004 待付款 确认发货;003 已完成;002 已完成;"
                + "001 已发货 兑换大米金 ¥20.00;", rows(f));
    }

    private static EditText firstEdit(View root) {
        // Depth-first search; returns null when the tree holds no EditText.
        if (root instanceof EditText) return (EditText) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText edit = firstEdit(((ViewGroup) root).getChildAt(i));
            if (edit != null) return edit;
        }
        return null;
    }

    @Test
    public void vouchersAreUploadedAndChanged() throws Exception {
        OrderListFragment f = customerList();
        Activity main = f.getActivity();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voucher.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // A four-byte file that opens with the PNG signature gives the picker result a real
            // path.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        rowAction(f, "004", "上传凭证", null);
        // The upload screen is started from the activity and the change screen from the
        // application, so each intent is read from a different shadow.
        Intent voucher = shadowOf(main).getNextStartedActivity();
        rowAction(f, "005", "修改凭证", null);
        Intent documents = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        List<String> seen = new ArrayList<>();
        // Both screens are driven alike: submit with no image, pick the image, submit with no
        // amount, then submit with 740.
        for (Intent intent : new Intent[]{voucher, documents}) {
            Activity a = open(intent);
            TextView submit = a.findViewById(R.id.voucher_submit);
            submit.performClick();
            String noImage = ShadowToast.getTextOfLatestToast();
            a.findViewById(R.id.voucher_image).performClick();
            // Answers the image picker's request with the file's path under
            // Album.KEY_OUTPUT_IMAGE_PATH_LIST, the key the album library returns paths under.
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putStringArrayListExtra(Album.KEY_OUTPUT_IMAGE_PATH_LIST, new ArrayList<>(Collections.singletonList(png.getPath()))));
            submit.performClick();
            // Records the title, the submit button's text and the two validation toasts: first for
            // the missing image, then for the missing amount.
            seen.add(texts(a).replaceAll("\\|.*", "") + " " + submit.getText() + ":" + noImage + "," + ShadowToast.getTextOfLatestToast());
            ((EditText) a.findViewById(R.id.voucher_amount)).setText("740");
            submit.performClick();
            // The activity finishes once a complete submit succeeds.
            Backend.await(a::isFinishing);
        }
        assertEquals("[上传凭证 提交:请选择凭证图片,请输入凭证金额, 修改凭证 修改凭证:请选择凭证图片,请输入凭证金额]", seen.toString());
        assertEquals("凭证已提交", ShadowToast.getTextOfLatestToast());
        settle();
        // After the reload, 005 and 004 no longer offer voucher buttons.
        assertTrue(rows(f), rows(f).contains("005 已完成;004 待付款 *已锁定金额 ¥ 50.00 立即付款;"));
    }

    @Test
    public void outstandingOrdersAreTheUnpaidOnes() throws Exception {
        login("1004", "7");
        Activity a = start(OutstandingOrderActivity.class, new Intent());
        ListView list = a.findViewById(R.id.outstanding_order_list);
        // Waits until the list has an adapter, which shows the reply was handled.
        Backend.await(() -> list.getAdapter() != null);
        // Only the unpaid orders 008 and 004 are listed, each with its amount due and any locked
        // amount.
        assertEquals("未完成订单|订单号：DM20240505008\n需付款：¥1000.00|订单号：DM20240502004\n需付款：¥740.00\n*已锁定金额 ¥ 50.00|",
                texts(a));
    }
}

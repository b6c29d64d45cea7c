/*
 * Tests the discuss-price flow under Robolectric: the demand list tab in MainActivity, a demand's
 * detail screen with its offers and history, and the supplier list screen in browse and select
 * mode. Acts by other users are posted as form requests straight to the backend's discussprice
 * endpoint. After that the screens are refreshed or opened, and Backend.await polls until their
 * lists or texts show the change. start signs in the given user before building each activity.
 * tearDown destroys every activity built and resets the login and update flags.
 */
package com.Brirovo.DaMiYinApp.module.discussprice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.LauncherActivity;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.bean.pro.SupplierPriceBean;
import com.Brirovo.DaMiYinApp.event.LoginStatusEvent;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.customprice.detail.CustomPriceOrderActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.DiscussPriceOrderDetailActivity;
import com.Brirovo.DaMiYinApp.module.main.MainActivity;
import com.Brirovo.DaMiYinApp.module.suppliers.OfferSelectingSuppliersActivity;
import com.Brirovo.DaMiYinApp.util.GsonUtils;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discuss-price tab, a demand's detail, the suppliers' offers, the supplier pick. */
@RunWith(RobolectricTestRunner.class)
public class DiscussPriceTest {
    /**
     * These ids are shared by the detail and supplier screens: the offer list, and the bargain and
     * buy buttons.
     */
    private static final int LIST = R.id.discuss_price_list_view, BARGAIN = R.id.discuss_price_bargain_button, BUY = R.id.discuss_price_buy_button;
    /**
     * The list is static, so tearDown clears it after destroying. Otherwise the next test would
     * destroy these activities a second time.
     */
    private static final List<ActivityController<?>> sStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        AppParams.isCheckedUpdate = true;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : sStarted) c.pause().stop().destroy();
        sStarted.clear();
        AppParams.IS_LOGIN = false;
        AppParams.isCheckedUpdate = false;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent, String user, String type) {
        // The user is written before the activity is built, so the screen starts as that user.
        UserSharedPref.getInstance().setUserId(user);
        UserSharedPref.getInstance().setUserType(type);
        AppParams.IS_LOGIN = true;
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        sStarted.add(c);
        return c.get();
    }

    /** An act from another phone. */
    private static void post(String user, String params) throws Exception {
        // The base address comes from the damiyin.api.base system property, which MainActivityTest
        // also reads.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("damiyin.api.base") + "api/discussprice").openConnection();
        c.setDoOutput(true);
        // user_id is prepended here, so params carry only the action and its fields.
        c.getOutputStream().write(("user_id=" + user + "&" + params).getBytes("UTF-8"));
        // Reading the response lets the request complete before the test goes on.
        c.getInputStream().close();
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static String rows(Activity a, int id) {
        // Assumes a header-wrapped adapter, as pull-to-refresh lists have. Each row is read from
        // its text1 view.
        Adapter adapter = ((HeaderViewListAdapter) list(a, id).getAdapter()).getWrappedAdapter();
        String rows = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row text ends with ';', so two rows give "a;b;".
            rows += ((TextView) adapter.getView(i, null, list(a, id)).findViewById(android.R.id.text1)).getText() + ";";
        }
        return rows;
    }

    private static void await(Activity a, int id, int rows) throws Exception {
        // Counts rows from the joined text: "a;b;".split(";", -1) gives three parts, minus one is
        // 2, and "" gives one part, so 0. The null check covers the time before the list has its
        // adapter.
        Backend.await(() -> list(a, id).getAdapter() != null && rows(a, id).split(";", -1).length - 1 == rows);
    }

    /** Pulls the screen's list down (up: false). */
    private static void pull(Object screen, boolean down) {
        // The tab fragment and the supplier activity both implement OnRefreshListener2, and the
        // view argument is passed as null.
        if (down) ((PullToRefreshBase.OnRefreshListener2<?>) screen).onPullDownToRefresh(null);
        else ((PullToRefreshBase.OnRefreshListener2<?>) screen).onPullUpToRefresh(null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the price, taps the button, waits for the toast. */
    private static void tap(Activity a, int button, String price, String toast) throws Exception {
        if (price != null) ((EditText) a.findViewById(R.id.discuss_price_edit)).setText(price);
        a.findViewById(button).performClick();
        // A null toast means there is nothing to wait for.
        Backend.await(() -> toast == null || toast.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast record makes the next wait need a new toast rather than this one.
        ShadowToast.reset();
    }

    private static Intent next(Activity a) throws Exception {
        // The next screen may start only after a reply, so the test waits until one is queued and
        // then takes it.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static boolean dot(Activity main) {
        // Idling first lets posted UI work run before the dot is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 of footer item 4 is the dot.
        return ((ViewGroup) main.findViewById(R.id.app_foot_item4)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void brokerListsDemandsByTabPagesFollowsLoginAndTheDot() throws Exception {
        // Main is started from the intent that LauncherActivity queues, signed in as user 1002.
        MainActivity main = start(MainActivity.class, next(Robolectric.buildActivity(LauncherActivity.class).setup().get()), "1002", "5");
        main.findViewById(R.id.app_foot_item4).performClick();
        int list = R.id.lv_trade_details;
        shadowOf(Looper.getMainLooper()).idle();
        Object tab = main.getSupportFragmentManager().findFragmentByTag("specifiedPrintingFragment");
        await(main, list, 1);
        // At first there is one dealt demand and no dot.
        assertEquals("A4宣传单  已成交;false", rows(main, list) + dot(main));

        // pages of 20; a supplier's price lights the dot
        for (int i = 0; i < 20; i++) post("1002", "act=add_demand&goods_id=504&content=need" + i);
        // A supplier's price on demand 2004 makes the dot show after the refresh.
        post("1001", "act=add_bargaining_log&xqid=2004&supplierid=1001&price=800");
        pull(tab, true);
        // 20 new demands plus the first make 21. The refresh loads a page of 20, the next pull-up
        // adds 1, and a further pull-up adds none and shows the no-more-data toast.
        await(main, list, 20);
        assertTrue(dot(main));
        pull(tab, false);
        await(main, list, 21);
        pull(tab, false);
        Backend.await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        await(main, list, 21);

        ((ViewGroup) main.findViewById(R.id.fragment_order_list_tab_view)).getChildAt(2).performClick(); // dealt
        // The dealt tab holds one row. Logging out empties it, and logging back in reloads it.
        await(main, list, 1);
        AppParams.IS_LOGIN = false;
        LoginStatusEvent.post(false);
        await(main, list, 0);
        AppParams.IS_LOGIN = true;
        LoginStatusEvent.post(true);
        await(main, list, 1);
    }

    @Test
    public void detailShowsOffersBargainsBuysAndCancels() throws Exception {
        post("1001", "act=add_bargaining_log&xqid=2001&supplierid=1001&price=1400"); // the supplier's price
        DiscussPriceOrderDetailActivity a = start(DiscussPriceOrderDetailActivity.class, new Intent().putExtra("xqid", "2001"), "1004", "7");
        // The product of the two lengths is non-zero only when neither text is empty.
        Backend.await(() -> text(a, R.id.discuss_price_history_view).length() * text(a, R.id.discuss_price_info_view).length() > 0);
        assertEquals("高档名片  议价中\n材质:铜版纸;印刷:单面;尺寸:90x54mm ×25\n2024-05-01 08:30:00|华印纸业(供应商) ¥ 1400.00;|2024-05-01 09:30:00 出价 ¥ 1200.00 能否便宜些\n(now) 报价 ¥ 1400.00",
                text(a, R.id.discuss_price_info_view) + "|" + rows(a, LIST) + "|" + text(a, R.id.discuss_price_history_view).replaceFirst("\n[0-9: -]+ 报价", "\n(now) 报价"));
        // An empty price makes the bargain tap show the enter-amount toast.
        tap(a, BARGAIN, "", "请输入金额");
        tap(a, BARGAIN, "1300", "议价已提交");
        // The new bid becomes the last history line.
        Backend.await(() -> text(a, R.id.discuss_price_history_view).endsWith("出价 ¥ 1300.00"));

        // Buy shows no toast, so tap waits for nothing.
        tap(a, BUY, null, null);
        Intent confirm = next(a);
        String order = GsonUtils.createGsonString(confirm.getSerializableExtra("response"));
        // yjid joins the demand id and the supplier id: 2001_1001.
        assertEquals(".module.order.confirm.ConfirmOrderActivity 2001 2001_1001", confirm.getComponent().getShortClassName() + " " + confirm.getStringExtra("xqid") + " " + confirm.getStringExtra("yjid"));
        // The order line splits the supplier's 1400.00 over 25 pieces: 1400.00 / 25 = 56.00 each,
        // subtotal 1400.00. On failure the message shows the whole JSON.
        assertTrue(order, order.contains("\"goods_number\":\"25\",\"activity_price\":\"56.00\",\"formated_subtotal\":\"1400.00\""));

        // cancelled: no bargain or buy-now
        tap(a, R.id.discuss_price_cancel_button, null, "需求已取消");
        // After cancelling, the status reads cancelled and the bar with bargain and buy is gone.
        Backend.await(() -> text(a, R.id.discuss_price_info_view).startsWith("高档名片  已取消"));
        assertEquals(View.GONE, a.findViewById(R.id.discuss_price_button_bar).getVisibility());
    }

    private static OfferSelectingSuppliersActivity suppliers(boolean select, String qId) throws Exception {
        // is_select switches the screen between browse and pick mode. q_id names the demand whose
        // offers are listed.
        OfferSelectingSuppliersActivity a = start(OfferSelectingSuppliersActivity.class, new Intent().putExtra("is_select", select).putExtra("q_id", qId), "1004", "7");
        // Returns once the single offer row has loaded.
        await(a, LIST, 1);
        return a;
    }

    @Test
    public void suppliersPageCustomPriceAndPickOne() throws Exception {
        OfferSelectingSuppliersActivity a = suppliers(false, "2001");
        // Demand 2001 has one offer, at 1470.00.
        assertEquals("华印纸业(供应商) ¥ 1470.00;", rows(a, LIST));
        // There is only one page, so pulling up shows the no-more-data toast.
        pull(a, false);
        Backend.await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        list(a, LIST).performItemClick(null, 1, 0); // 0 is the refresh header
        // custom price, then the pick of its supplier for the order
        tap(a, R.id.discuss_price_custom_button, null, null);
        // The custom-price tap passes the chosen offer: supplier price 1470.00 and customer price
        // 1500.00.
        CustomPriceOrderDataBean custom = next(a).getParcelableExtra("custom_price_order_data");
        assertEquals("华印纸业(供应商) 1470.00 1500.00", custom.getSupplierName() + " " + custom.getSupplierPrice() + " " + custom.getCustomerPrice());
        // The custom-price order screen for the new q_id shows the supplier and the demand's
        // parameters, and its submit section is visible.
        CustomPriceOrderActivity order = start(CustomPriceOrderActivity.class, new Intent().putExtra("q_id", custom.getqId()), "1004", "7");
        Backend.await(() -> text(order, R.id.custom_price_order_info).length() > 0);
        assertTrue(text(order, R.id.custom_price_order_info).contains("状态：报价中\n供应商：华印纸业(供应商)\n商品参数：高档名片 材质:铜版纸 印刷:单面 尺寸:90x54mm"));
        assertEquals(View.VISIBLE, order.findViewById(R.id.custom_price_order_submit_content).getVisibility());
        // In select mode, tapping the row finishes with RESULT_OK and the supplier bean, and the
        // button bar is hidden.
        OfferSelectingSuppliersActivity pick = suppliers(true, custom.getqId());
        list(pick, LIST).performItemClick(null, 1, 0);
        SupplierPriceBean bean = shadowOf(pick).getResultIntent().getParcelableExtra("select_supplier_data_key");
        // gs_id is the q_id joined to supplier id 1001 with '_'.
        assertEquals(View.GONE + " " + Activity.RESULT_OK + " 1001 " + custom.getqId() + "_1001",
                pick.findViewById(R.id.discuss_price_button_bar).getVisibility() + " " + shadowOf(pick).getResultCode() + " " + bean.getSupplierId() + " " + bean.getGs_id());
    }
}

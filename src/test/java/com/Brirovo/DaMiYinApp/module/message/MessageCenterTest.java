/*
 * Drives the message screens under Robolectric against a seeded backend: the center list, one
 * message type's paged list, tapping a message, and the notification settings. Each test starts
 * activities through start, which records their controllers so tearDown can pause, stop and
 * destroy them, while setUp resets the backend and the static login flag. Helpers find views by
 * id, unwrap the list adapter from the header wrapper that PullToRefreshListView adds, and render
 * rows as pipe-joined text. They also pull the private refresh listeners out of PullToRefreshBase
 * by reflection, so tests fire refreshes directly. Replies arrive asynchronously, so every check
 * that depends on one first waits with Backend.await.
 */
package com.Brirovo.DaMiYinApp.module.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.LoginStatusEvent;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.DiscussPriceOrderDetailActivity;
import com.Brirovo.DaMiYinApp.module.message.setting.MessageSettingActivity;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;
import com.Brirovo.DaMiYinApp.module.message.system.MessageSystemActivity;
import com.Brirovo.DaMiYinApp.module.message.system.MessgeSystemContract;
import com.Brirovo.DaMiYinApp.module.order.detail.OrderDetailsActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message center, one type's messages, a tap on a message and the settings, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    /**
     * View ids read by row for a center row, in the order their texts appear in the expected
     * strings: type name, title, time, unread count.
     */
    private static final int[] CENTER_ROW = {R.id.message_center_item_type_name, R.id.message_center_item_title,
            R.id.message_center_item_time, R.id.message_center_item_count};
    /**
     * View ids for a row of one type's message list: title, body, time and read state.
     */
    private static final int[] MESSAGE_ROW = {R.id.message_system_item_title, R.id.message_system_item_body,
            R.id.message_system_item_time, R.id.message_system_item_read};
    /**
     * Controllers of the activities started by start in the current test; tearDown walks them so
     * no activity outlives its test.
     */
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    /** MessageSystemActivity that tells when the stand-in has answered the read request. */
    public static class ReadProbe extends MessageSystemActivity {
        /**
         * Set from the MarkRead request's outcome and false until it finishes, so a test can wait
         * on it before relying on the read state held by the server.
         */
        boolean mReadDone;

        @Override
        public void onRequestFinish(int requestType, boolean isSuccess) {
            // super runs first, so the activity's own handling of every request type is unchanged
            // and only the flag is added.
            super.onRequestFinish(requestType, isSuccess);
            if (requestType == MessgeSystemContract.RequestType.MarkRead) mReadDone = isSuccess;
        }
    }

    @Before
    public void setUp() throws Exception {
        // AppParams.IS_LOGIN is static, so a value left by an earlier test would otherwise leak
        // into this one.
        Backend.fresh();
        AppParams.IS_LOGIN = false;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : mStarted) c.pause().stop().destroy(); // off the EventBus
        AppParams.IS_LOGIN = false;
    }

    /**
     * setup drives the activity through create, start, resume and visible; the intent may be null,
     * as for the center. The controller is kept for tearDown.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mStarted.add(c);
        return c.get();
    }

    /** The supplier 1001: messages of types 1 (one unread), 2 (one unread) and 3. */
    private static void login() {
        // Only sets state and reloads nothing, so a caller must start an activity or post a
        // LoginStatusEvent afterwards for the login to show.
        UserSharedPref.getInstance().setUserId("1001");
        AppParams.IS_LOGIN = true;
    }

    /**
     * get(0) assumes the list fragment is the first fragment in the activity's manager and that
     * its view has been created.
     */
    private static PullToRefreshListView centerList(MessageCenterActivity center) {
        return center.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.message_center_system_message_content);
    }

    private static PullToRefreshListView messages(Activity activity) {
        return activity.findViewById(R.id.base_list_content_list_view);
    }

    private static BaseAdapter adapter(PullToRefreshListView list) {
        // ListView wraps the adapter in a HeaderViewListAdapter because of the refresh header; the
        // wrapped adapter is the one whose position 0 is the first data row.
        return (BaseAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** The texts of row i's views, a hidden one as "-". */
    private static String row(PullToRefreshListView list, int i, int... ids) {
        // Builds a new row with no recycled view, so the texts reflect the adapter's current data
        // rather than what is on screen.
        View row = adapter(list).getView(i, null, list);
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            TextView view = row.findViewById(id);
            // Each id adds its text, or "-" when hidden, plus '|', so the result always ends in
            // '|'; a single id gives one field, e.g. "-|" for a hidden unread count.
            s.append(view.getVisibility() == View.VISIBLE ? view.getText() : "-").append('|');
        }
        return s.toString();
    }

    @SuppressWarnings("unchecked")
    private static <L> L listener(PullToRefreshListView view, String name) throws Exception {
        // The listeners are private fields of PullToRefreshBase. name must be mOnRefreshListener
        // or mOnRefreshListener2, and the unchecked cast relies on the caller asking for the
        // matching listener type.
        Field field = PullToRefreshBase.class.getDeclaredField(name);
        field.setAccessible(true);
        return (L) field.get(view);
    }

    private MessageCenterActivity startCenter() throws Exception {
        login();
        MessageCenterActivity center = start(MessageCenterActivity.class, null);
        // Three rows, one per message type that user 1001 has.
        Backend.await(() -> adapter(centerList(center)).getCount() == 3);
        return center;
    }

    /** Taps the center's row: it opens MessageSystemActivity, started here as cls. */
    private <T extends MessageSystemActivity> T openType(MessageCenterActivity center, int row, Class<T> cls) throws Exception {
        // A row built with a null parent still carries the click handler that starts the activity.
        // Its intent target is checked, then only the class is swapped, so a subclass such as
        // ReadProbe runs with the same extras.
        adapter(centerList(center)).getView(row, null, null).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageSystemActivity.class.getName(), intent.getComponent().getClassName());
        T activity = start(cls, intent.setClass(center, cls));
        // Waits until the first page has brought at least one message.
        Backend.await(() -> adapter(messages(activity)).getCount() > 0);
        return activity;
    }

    @Test
    public void centerShowsLoginGuideThenOneRowPerTypeAndOpensSettings() throws Exception {
        // Started before login, so the fragment shows the login guide and an empty list.
        MessageCenterActivity center = start(MessageCenterActivity.class, null);
        PullToRefreshListView list = centerList(center);
        View root = center.getSupportFragmentManager().getFragments().get(0).getView();
        View guide = root.findViewById(R.id.base_login_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals("登录后同步消息", ((TextView) guide.findViewById(R.id.base_login_guide_title)).getText().toString());
        assertEquals(0, adapter(list).getCount());

        login();
        // The event is what makes the shown fragment reload; login only sets the state the reload
        // reads.
        LoginStatusEvent.post(true);
        Backend.await(() -> adapter(list).getCount() == 3);
        assertEquals(View.GONE, guide.getVisibility());
        // Rows come in this order: bargaining, orders, system. The system type has no unread
        // message, so its count view is hidden and renders as "-".
        assertEquals("议价消息|新的议价|2024-05-01 09:30:00|1|", row(list, 0, CENTER_ROW));
        assertEquals("订单消息|新订单|2024-05-01 11:00:00|1|", row(list, 1, CENTER_ROW));
        assertEquals("系统通知|认证通过|2024-04-20 10:00:00|-|", row(list, 2, CENTER_ROW));

        // Only the intent is checked; the settings activity itself is not started here.
        root.findViewById(R.id.my_common_toolbar_finish_button).performClick();
        assertEquals(MessageSettingActivity.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    /** A stand-in where 1001 has 19 more (read) messages of type 1: 21 in all, a page and one. */
    private static BackendServer startWithManyMessages() throws Exception {
        // Reads the same seed file the backend loads, adds messages to it, writes the result to a
        // temp file and starts a second server on that file.
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        // The first user in the seed is taken as user 1001.
        JsonArray messages = seed.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("messages");
        // i runs from 10 to 28, which adds 19 messages. Starting at 10 keeps every id ("9" + 10 =
        // 910 up to 928) and every seconds field at two digits, so ids stay distinct. With the two
        // seeded type-1 messages that makes 21: a page of 20 plus 1.
        for (int i = 10; i < 29; i++) {
            // Gson's fromJson accepts the unquoted keys and single quotes used here.
            messages.add(new Gson().fromJson("{id:9" + i + ",type:1,isread:1,createtime:'2024-01-01 00:00:" + i + "'}", JsonObject.class));
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the OS pick a free port, and the damiyin.api.base system property points the
        // app's requests at this server.
        BackendServer server = BackendServer.start(0, file.toString());
        System.setProperty("damiyin.api.base", "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    @Test
    public void typeMessagesArePagedAndPageOneErrorEmptiesTheList() throws Exception {
        BackendServer server = startWithManyMessages();
        try {
            MessageSystemActivity activity = openType(startCenter(), 0, MessageSystemActivity.class);
            assertEquals("议价消息", ((TextView) activity.findViewById(R.id.base_toolbar_title)).getText().toString());
            PullToRefreshListView list = messages(activity);
            // The page size is 20, so the first page holds 20 of the 21 type-1 messages.
            assertEquals(20, adapter(list).getCount());
            assertEquals("新的议价|客户对需求 XQ1001 出价 ¥1200|2024-05-01 09:30:00|未读|", row(list, 0, MESSAGE_ROW));
            // Row 1 is one of the added read messages, so only its read state is checked.
            assertEquals("已读|", row(list, 1, R.id.message_system_item_read));

            // The two-way listener serves both pulls: down reloads page 1, up loads the next page.
            PullToRefreshBase.OnRefreshListener2<ListView> pull = listener(list, "mOnRefreshListener2");
            pull.onPullUpToRefresh(list);
            // Page 2 holds the one remaining message: 20 + 1 = 21.
            Backend.await(() -> adapter(list).getCount() == 21);
            pull.onPullUpToRefresh(list); // page 3 is empty
            Backend.await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
            // An empty page leaves the list as it was and only shows the toast.
            assertEquals(21, adapter(list).getCount());
            pull.onPullDownToRefresh(list);
            // A pull down replaces the list with page 1, so the count falls from 21 back to 20.
            Backend.await(() -> adapter(list).getCount() == 20);

            AppParams.IS_LOGIN = false; // the stand-in refuses page 1
            pull.onPullDownToRefresh(list);
            // A failed page-1 load clears the list and shows the empty view rather than keeping
            // the old 20 rows.
            Backend.await(() -> adapter(list).getCount() == 0);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.base_empty_view).getVisibility());
        } finally {
            // In finally, so the extra server stops even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void tapMarksReadOpensItsDetailAndLowersTheCenterCount() throws Exception {
        MessageCenterActivity center = startCenter();
        // ReadProbe lets the test wait for the mark-read request below.
        ReadProbe discuss = openType(center, 0, ReadProbe.class);
        PullToRefreshListView list = messages(discuss);
        assertEquals("未读|", row(list, 0, R.id.message_system_item_read));
        list.getRefreshableView().performItemClick(null, 1, 0); // the first message, after the refresh header
        // The row reads as read at once, before the server has answered, so the local state
        // changes first.
        assertEquals("已读|", row(list, 0, R.id.message_system_item_read));
        Intent detail = shadowOf(discuss).getNextStartedActivity();
        assertEquals(DiscussPriceOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the message's related id under xqid. is_custom_price is read
        // with true as default, so a missing extra would fail the check.
        assertEquals("2001", detail.getStringExtra("xqid"));
        assertFalse(detail.getBooleanExtra("is_custom_price", true));
        // Waits until the server has recorded the read; a center refresh before that could still
        // count the message as unread.
        Backend.await(() -> discuss.mReadDone);

        // the center's pull refresh shows type 1 without unread messages
        PullToRefreshListView centerList = centerList(center);
        // The center uses the one-way listener, mOnRefreshListener, unlike the type list.
        PullToRefreshBase.OnRefreshListener<ListView> refresh = listener(centerList, "mOnRefreshListener");
        refresh.onRefresh(centerList);
        // Type 1 had one unread message. Once it is read, its count view is hidden and the field
        // renders as "-|".
        Backend.await(() -> row(centerList, 0, R.id.message_center_item_count).equals("-|"));

        MessageSystemActivity orders = openType(center, 1, MessageSystemActivity.class);
        messages(orders).getRefreshableView().performItemClick(null, 1, 0);
        Intent order = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("3001", order.getStringExtra("orderid"));
        // The default is false, so only an explicit true extra passes.
        assertTrue(order.getBooleanExtra("broker_sale", false));
        // Replaces the list with a single message that has an id but no type.
        orders.initListData(Collections.singletonList(new Gson().fromJson("{id:'7'}", MessageDataBean.class)));
        messages(orders).getRefreshableView().performItemClick(null, 1, 0); // no type: marked read, nothing opens
        // getNextStartedActivity consumes intents and the order intent was taken above, so null
        // means this tap started nothing.
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    /** Two opens of the settings: the switches as the second one shows them. */
    @Test
    public void settingsShowOneSwitchPerTypeAndKeepIt() throws Exception {
        login();
        StringBuilder s = new StringBuilder();
        // Each pass starts a new settings activity, records the three switches, then taps the
        // second one.
        for (int open = 0; open < 2; open++) {
            LinearLayout box = start(MessageSettingActivity.class, null).findViewById(R.id.message_setting_content);
            // One switch per message type.
            Backend.await(() -> box.getChildCount() == 3);
            for (int i = 0; i < 3; i++) {
                Switch view = (Switch) box.getChildAt(i);
                s.append(view.getText()).append(view.isChecked() ? " on " : " off ");
            }
            // Toggles the order-message switch. It reads on in the first pass and off in the
            // second, so the change was kept across activities.
            box.getChildAt(1).performClick();
        }
        assertEquals("议价消息 on 订单消息 on 系统通知 on 议价消息 on 订单消息 off 系统通知 on ", s.toString());
    }
}

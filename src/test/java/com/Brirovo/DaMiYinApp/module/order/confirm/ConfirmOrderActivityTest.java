package com.Brirovo.DaMiYinApp.module.order.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.GenerateOrderActivity;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.bean.pro.SupplierPriceBean;
import com.Brirovo.DaMiYinApp.event.RefreshOrderListEvent;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedServerResult;
import com.Brirovo.DaMiYinApp.module.user.address.AddressActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing, changing and placing an order on ConfirmOrderActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {
    private int mRefreshEvents;

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        AppParams.isCustomerApp = false;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppParams.isCustomerApp = true;
        AppParams.IS_LOGIN = false;
    }

    @Subscribe
    public void onRefresh(RefreshOrderListEvent event) {
        mRefreshEvents++;
    }

    public static void login(String userId, String type, String status) {
        UserSharedPref.getInstance().setUserId(userId);
        UserSharedPref.getInstance().setUserType(type);
        UserSharedPref.getInstance().setStatus(status);
        AppParams.IS_LOGIN = true;
    }

    /** A reply of the stand-in to an act posted by the signed-in user. */
    public static String act(String api, String params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("damiyin.api.base") + "api/" + api).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((params + "&user_id=" + UserSharedPref.getInstance().getUserId()).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The screen as goOrder opens it, for `number` business cards (goods 501, 30.00 each, 10% promotion). */
    private static ConfirmOrderActivity confirm(int number, Intent intent) throws Exception {
        String reply = act("order", "act=check_demand_order&goods_id=501&number=" + number);
        Serializable data = new Gson().fromJson(reply, DiscussPriceOrderedServerResult.class).getData();
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent.putExtra("response", data)).setup().get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static boolean click(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    public static String state(String key) throws Exception {
        Field f = BackendServer.class.getDeclaredField("mState");
        f.setAccessible(true);
        return String.valueOf(((JsonObject) f.get(Backend.start())).get(key));
    }

    /** Submits and waits for the next screen. */
    private static Intent submit(ConfirmOrderActivity a) throws Exception {
        a.findViewById(R.id.submit_credentials).performClick();
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void reviewsTotalsRiceCoinsThenPlacesPaidAndUnpaidOrders() throws Exception {
        login("1001", "3", "1"); // rice coins 120
        ConfirmOrderActivity a = confirm(2, new Intent());
        assertEquals("华印纸业 13800000003 上海市上海市浦东新区世纪大道100号 铜版纸名片 x2 ¥ 60.00 -¥ 6.00 含平台服务费:¥ 0.54 54.00",
                text(a, R.id.text_consignee) + " " + text(a, R.id.text_phone) + " " + text(a, R.id.text_address) + " "
                        + text(a, R.id.tv_goodsname) + " " + text(a, R.id.tv_price1) + " " + text(a, R.id.total_amount_of_goods) + " "
                        + text(a, R.id.total_discount) + " " + text(a, R.id.text_pingtai) + " " + text(a, R.id.enter_rice_coins));
        assertEquals("需付款：¥ 0.00", text(a, R.id.text_amount_payable));
        ((EditText) a.findViewById(R.id.enter_rice_coins)).setText("30");
        assertEquals("需付款：¥ 24.00", text(a, R.id.text_amount_payable));
        ((EditText) a.findViewById(R.id.enter_rice_coins)).setText("999"); // capped at the total
        assertEquals("54.00 需付款：¥ 0.00", text(a, R.id.enter_rice_coins) + " " + text(a, R.id.text_amount_payable));

        // fully covered by rice coins: paid at once
        Intent paid = submit(a);
        assertEquals(1, mRefreshEvents);
        Activity done = Robolectric.buildActivity(GenerateOrderActivity.class, paid).setup().get();
        assertTrue(text(done, R.id.list_text_view), text(done, R.id.list_text_view).matches("订单号：DM\\d{8}3011\n已支付：¥ 0.00"));
        assertTrue(state("orders").contains("\"pay_status\":\"2\",\"shipping_status\":\"0\",\"is_read\":\"1\",\"order_count\":\"2\",\"order_price\":\"0.00\""));

        // 66 coins left, total 270: capped at the balance; unticked the whole total is payable
        a = confirm(10, new Intent());
        ((EditText) a.findViewById(R.id.enter_rice_coins)).setText("200");
        assertEquals("66.00 需付款：¥ 204.00", text(a, R.id.enter_rice_coins) + " " + text(a, R.id.text_amount_payable));
        a.findViewById(R.id.box_use_rice_coins).performClick();
        assertEquals("需付款：¥ 270.00", text(a, R.id.text_amount_payable));
        a.findViewById(R.id.box_use_rice_coins).performClick();
        Intent settle = submit(a);
        assertEquals("SettlementCenterActivity 3012 0 0 orderpayment", settle.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + " " + settle.getStringExtra("orderid") + " " + settle.getStringExtra("pay_status") + " " + settle.getStringExtra("state")
                + " " + settle.getStringExtra("mComeFrom"));
        assertTrue(settle.getStringExtra("ordersn").endsWith("3012"));
        assertTrue(state("orders").contains("\"order_price\":\"204.00\",\"goods\""));
        assertTrue(state("users").contains("\"ricegold\":\"0.00\""));
        assertEquals("[]", state("cart"));
        assertEquals(2, mRefreshEvents);
    }

    @Test
    public void riceCoinsNeedCertification() throws Exception {
        login("1002", "5", "0");
        ConfirmOrderActivity a = confirm(2, new Intent());
        assertEquals("需付款：¥ 54.00", text(a, R.id.text_amount_payable));
        a.findViewById(R.id.box_use_rice_coins).performClick();
        assertFalse(((android.widget.CheckBox) a.findViewById(R.id.box_use_rice_coins)).isChecked());
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去认证"));
        Intent ac = shadowOf(a).getNextStartedActivity();
        assertEquals("ACActivity 5", ac.getComponent().getClassName().replaceAll(".*\\.", "") + " " + ac.getStringExtra("mark"));

        UserSharedPref.getInstance().setStatus("2");
        a.findViewById(R.id.box_use_rice_coins).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.call_the_hotline)));
        assertEquals("需付款：¥ 54.00", text(a, R.id.text_amount_payable));
    }

    @Test
    public void customerPicksDeliveryAndAddressAndIsBlockedAsWritten() throws Exception {
        AppParams.isCustomerApp = true;
        login("1004", "7", "0");
        ConfirmOrderActivity a = confirm(2, new Intent().putExtra(ConfirmOrderActivity.IS_NEED_CHECK_ADDRESS, true));
        assertEquals("快递配送 ¥ 12.00 需付款：¥ 66.00", text(a, R.id.delivery_method_select) + " " + text(a, R.id.delivery_fare_value)
                + " " + text(a, R.id.text_amount_payable));
        a.findViewById(R.id.delivery_method_select_content).performClick();
        assertTrue(click(a.findViewById(R.id.delivery_way_content_view), "上门自提"));
        a.findViewById(R.id.select_delivery_way_button).performClick();
        assertEquals("需付款：¥ 54.00", text(a, R.id.text_amount_payable));

        // not certified
        assertTrue(submit(a).getComponent().getClassName().endsWith("ACActivity"));
        UserSharedPref.getInstance().setStatus("1");

        // the address picker lists the user's addresses; Chengdu is out of the delivery area
        a.findViewById(R.id.address_selection).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals("1 7007", pick.getStringExtra("type") + " " + pick.getStringExtra("mAddressId"));
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        ListView list = addresses.findViewById(R.id.list_text_list_view);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals("2 0", list.getCount() + " " + list.getCheckedItemPosition());
        list.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("四川省成都市武侯区人民南路四段1号", text(a, R.id.text_address));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog conflict = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CommonDialog")).getDialog();
        assertTrue(conflict.isShowing());
        a.findViewById(R.id.submit_credentials).performClick(); // blocked by the conflict
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertTrue(click(conflict.getWindow().getDecorView(), a.getString(R.string.change_the_shipping_address)));
        assertEquals(AddressActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // no address
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
        a.findViewById(R.id.submit_credentials).performClick();
        assertEquals("你尚未添加收货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(state("orders").contains("3011"));
    }

    @Test
    public void pickedSupplierRefreshesCustomPriceOrder() throws Exception {
        login("1003", "6", "3");
        JsonObject q = new Gson().fromJson("{\"q_id\":\"9001\",\"user_id\":\"1003\",\"customer_name\":\"陈客户\",\"demand_format\":\"不干胶 5000张\","
                + "\"goods_number\":\"5000\",\"supplier_price\":\"800.00\"}", JsonObject.class);
        Field f = BackendServer.class.getDeclaredField("mState");
        f.setAccessible(true);
        ((JsonObject) f.get(Backend.start())).add("quotation_orders", new com.google.gson.JsonArray());
        ((JsonObject) f.get(Backend.start())).getAsJsonArray("quotation_orders").add(q);
        String reply = "{\"q_id\":\"9001\",\"supplier_name\":\"平台\",\"user_address\":[{\"addressId\":\"7005\"}],\"order\":{\"sub_total\":\"900.00\"},"
                + "\"goods\":[{\"goodlist\":[{\"goods_name\":\"不干胶 5000张\",\"goods_number\":\"5000\",\"formated_subtotal\":\"900.00\"}]}]}";
        Intent intent = new Intent().putExtra("mComeFrom", ConfirmOrderActivity.CUSTOM_PRICE_ORDER)
                .putExtra("response", (Serializable) new Gson().fromJson("{\"data\":" + reply + "}", DiscussPriceOrderedServerResult.class).getData());
        ConfirmOrderActivity a = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        assertEquals("平台 ¥ 900.00", text(a, R.id.supplier_name) + " " + text(a, R.id.custom_price_order_detail_plat_price_view));

        a.findViewById(R.id.supplier_name_content_view).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertTrue(pick.getComponent().getClassName().endsWith("OfferSelectingSuppliersActivity"));
        SupplierPriceBean supplier = new Gson().fromJson("{\"supplier_id\":\"1001\",\"gs_id\":\"77\"}", SupplierPriceBean.class);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ConfirmOrderActivity.SELECT_SUPPLIER_DATA_KEY, (android.os.Parcelable) supplier));
        Backend.await(() -> text(a, R.id.supplier_name).startsWith("华印"));
        assertEquals("¥ 800.00 含平台服务费:¥ 8.00", text(a, R.id.custom_price_order_detail_plat_price_view) + " " + text(a, R.id.text_pingtai));

        // a salesman's order goes to its details
        Intent next = submit(a);
        assertTrue(next.getComponent().getClassName().endsWith("OrderDetailsActivity"));
        assertTrue(state("orders"), state("orders").contains("\"user_id\":\"1003\",\"supplier_id\":\"1001\""));
    }
}

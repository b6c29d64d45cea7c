/*
 * Robolectric tests that drive order confirmation, settlement and the collect and pay-money
 * screens, then check both the widgets and the JSON that Backend.state() returns. A test signs in
 * by writing an id, a user type and a status into UserSharedPref and raising AppParams.IS_LOGIN.
 * It then fetches an order payload by posting through act() and hands that payload's data to
 * ConfirmOrderActivity as the "response" extra. From there it types, clicks and, where a screen
 * waits on a reply, polls with Backend.await before comparing joined widget texts. The AppParams
 * flags are static, so setUp and tearDown set and restore them around each test.
 */
package com.Brirovo.DaMiYinApp.module.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.GenerateOrderActivity;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.bean.pro.SupplierPriceBean;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedServerResult;
import com.Brirovo.DaMiYinApp.module.main.home.bean.HomeChannelInfoBean;
import com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivity;
import com.Brirovo.DaMiYinApp.module.order.confirm.DeliveryWayView;
import com.Brirovo.DaMiYinApp.module.order.confirm.bean.DeliveryWayDataBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.ReceiveMoneyActivity;
import com.Brirovo.DaMiYinApp.module.user.address.AddressActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing and paying orders, collecting and paying money, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
    @Before
    public void setUp() throws Exception {
        // Each test needs a fresh backend: order numbers such as 3011 are expected as the first
        // new order in more than one test, which only holds if no earlier test's orders remain.
        Backend.fresh();
        // Tests run as the non-customer app unless they flip this flag themselves, as the delivery
        // test does.
        AppParams.isCustomerApp = false;
    }

    @After
    public void tearDown() {
        // Static flags outlive the test instance, so they are put back here; otherwise the next
        // test would start signed in or as the wrong app.
        AppParams.isCustomerApp = true;
        AppParams.IS_LOGIN = false;
    }

    /**
     * Signs in without a login screen; act() later reads the id back from UserSharedPref, so
     * changing it there switches the acting user mid-test.
     */
    private static void login(String userId, String type, String status) {
        UserSharedPref.getInstance().setUserId(userId);
        UserSharedPref.getInstance().setUserType(type);
        UserSharedPref.getInstance().setStatus(status);
        AppParams.IS_LOGIN = true;
    }

    /** The stand-in's reply to an act of the signed-in user. */
    private static String act(String api, String params) throws Exception {
        // The base URL comes from the damiyin.api.base system property and must end with a slash,
        // since "api/" is appended directly.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("damiyin.api.base") + "api/" + api).openConnection();
        c.setDoOutput(true);
        // setDoOutput turns the request into a POST; the current user id is appended to every form
        // body, so callers pass only the action's own parameters.
        c.getOutputStream().write((params + "&user_id=" + UserSharedPref.getInstance().getUserId()).getBytes("UTF-8"));
        // The \A delimiter makes next() return the whole body as one token; an empty body would
        // throw NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static JsonObject state() throws Exception {
        return Backend.state();
    }

    private static String state(String key) throws Exception {
        // Returns the entry's JSON text for substring checks; a missing key gives the string
        // "null" instead of failing.
        return String.valueOf(state().get(key));
    }

    private static ConfirmOrderActivity open(String payload, Intent intent) {
        // Only the data object of the parsed reply is passed on; setup() runs the activity through
        // create, start and resume before it is returned.
        Serializable data = new Gson().fromJson(payload, DiscussPriceOrderedServerResult.class).getData();
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent.putExtra("response", data)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The screen as goOrder opens it, for `number` business cards (goods 501, 30.00 each, 10% promotion). */
    private static ConfirmOrderActivity confirm(int number, Intent intent) throws Exception {
        // With number 10 the same rule gives 10 × 30.00 = 300.00, less 30.00, which is the 270.00
        // that the first test expects.
        return open(act("order", "act=check_demand_order&goods_id=501&number=" + number), intent);
    }

    private static String text(Activity a, int... ids) {
        // Joins the texts with single spaces; at least one id is needed, because substring(1) on
        // an empty builder throws.
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(' ').append(((TextView) a.findViewById(id)).getText());
        return sb.substring(1);
    }

    private static boolean click(View root, String text) {
        // Depth-first search for the first shown TextView whose text matches exactly. It clicks
        // that view, idles the main looper so dialogs and listeners react, and returns false if
        // nothing matches.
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

    /** Taps the button and waits for the screen it starts. */
    private static Intent started(Activity a, int button) throws Exception {
        a.findViewById(button).performClick();
        // The start can come after a backend reply, so it polls; getNextStartedActivity then
        // removes that intent, so a later peek sees only newer starts.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void reviewsTotalsRiceCoinsThenPlacesPaidAndUnpaidOrders() throws Exception {
        login("1001", "3", "1"); // rice coins 120
        ConfirmOrderActivity a = confirm(2, new Intent());
        // Two cards cost 60.00, less 6.00 promotion, making 54.00, with a platform fee of 0.54,
        // which is 1% of that. With 120 coins the coin field is prefilled with the whole 54.00,
        // leaving 0.00 to pay.
        assertEquals("华印纸业 13800000003 上海市上海市浦东新区世纪大道100号 铜版纸名片 x2 ¥ 60.00 -¥ 6.00 含平台服务费:¥ 0.54 54.00 需付款：¥ 0.00",
                text(a, R.id.text_consignee, R.id.text_phone, R.id.text_address, R.id.tv_goodsname, R.id.tv_price1, R.id.total_amount_of_goods,
                        R.id.total_discount, R.id.text_pingtai, R.id.enter_rice_coins, R.id.text_amount_payable));
        type(a, R.id.enter_rice_coins, "30");
        // 54.00 less 30 coins leaves 24.00.
        assertEquals("需付款：¥ 24.00", text(a, R.id.text_amount_payable));
        type(a, R.id.enter_rice_coins, "999"); // capped at the total
        assertEquals("54.00 需付款：¥ 0.00", text(a, R.id.enter_rice_coins, R.id.text_amount_payable));

        // fully covered by rice coins: paid at once
        Activity done = Robolectric.buildActivity(GenerateOrderActivity.class, started(a, R.id.submit_credentials)).setup().get();
        assertTrue(text(done, R.id.list_text_view).matches("订单号：DM\\d{8}3011\n已支付：¥ 0.00"));
        // Full coin payment stores the order as paid straight away, with the card count 2 and a
        // price of 0.00.
        assertTrue(state("orders").contains("\"pay_status\":\"2\",\"shipping_status\":\"0\",\"is_read\":\"1\",\"order_count\":\"2\",\"order_price\":\"0.00\""));

        // 66 coins left, total 270: capped at the balance; unticked the whole total is payable
        a = confirm(10, new Intent());
        // 120 − 54 = 66 coins remain and ten cards cost 270.00, so the 200 asked for is cut to 66,
        // leaving 270 − 66 = 204.00.
        type(a, R.id.enter_rice_coins, "200");
        assertEquals("66.00 需付款：¥ 204.00", text(a, R.id.enter_rice_coins, R.id.text_amount_payable));
        // Unticking drops the deduction; ticking again just below restores the 66.00, and the
        // stored order price of 204.00 confirms it.
        a.findViewById(R.id.box_use_rice_coins).performClick();
        assertEquals("需付款：¥ 270.00", text(a, R.id.text_amount_payable));
        a.findViewById(R.id.box_use_rice_coins).performClick();
        Intent next = started(a, R.id.submit_credentials);
        // The coins do not cover the total, so submission goes to settlement for order 3012 with
        // pay_status and state both "0" and the origin "orderpayment".
        assertEquals("SettlementCenterActivity 3012 0 0 orderpayment", next.getComponent().getClassName().replaceAll(".*\\.", "") + " "
                + next.getStringExtra("orderid") + " " + next.getStringExtra("pay_status") + " " + next.getStringExtra("state") + " " + next.getStringExtra("mComeFrom"));
        assertTrue(next.getStringExtra("ordersn").endsWith("3012") && state("orders").contains("\"order_price\":\"204.00\",\"goods\""));
        // All 66 coins are spent and the cart is left empty.
        assertTrue(state("users").contains("\"ricegold\":\"0.00\"") && state("cart").equals("[]"));
    }

    @Test
    public void riceCoinsNeedCertification() throws Exception {
        // A type 5 user with status 0: ticking the coin box opens a dialog whose certify button
        // starts a screen carrying mark "5".
        login("1002", "5", "0");
        ConfirmOrderActivity a = confirm(2, new Intent());
        a.findViewById(R.id.box_use_rice_coins).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去认证"));
        assertEquals("5", shadowOf(a).getNextStartedActivity().getStringExtra("mark"));

        // Status 2 gets a dialog with the hotline button instead; leaving through it applies no
        // coins, so the full 54.00 stays payable.
        UserSharedPref.getInstance().setStatus("2");
        a.findViewById(R.id.box_use_rice_coins).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.call_the_hotline)));
        assertEquals("需付款：¥ 54.00", text(a, R.id.text_amount_payable));

        login("1003", "6", "1"); // a verified salesman's 50 rice coins are not used
        assertEquals("需付款：¥ 54.00", text(confirm(2, new Intent()), R.id.text_amount_payable));
    }

    @Test
    public void customerPicksDeliveryAndAddressAndIsBlockedAsWritten() throws Exception {
        // Customer app with the address check requested: express delivery is picked first, adding
        // its 12.00 fare to 54.00 for 66.00.
        AppParams.isCustomerApp = true;
        login("1004", "7", "0");
        ConfirmOrderActivity a = confirm(2, new Intent().putExtra(ConfirmOrderActivity.IS_NEED_CHECK_ADDRESS, true));
        assertEquals("快递配送 ¥ 12.00 需付款：¥ 66.00", text(a, R.id.delivery_method_select, R.id.delivery_fare_value, R.id.text_amount_payable));
        a.findViewById(R.id.delivery_method_select_content).performClick();
        // Choosing self-pickup and confirming drops the fare again, back to 54.00.
        assertTrue(click(a.findViewById(R.id.delivery_way_content_view), "上门自提"));
        a.findViewById(R.id.select_delivery_way_button).performClick();
        assertEquals("需付款：¥ 54.00", text(a, R.id.text_amount_payable));
        DeliveryWayView ways = new DeliveryWayView(a); // none flagged default: the first is drawn picked
        // The second bean is an empty object, so no entry carries a default flag; the assertion
        // reads the first entry's first child colour as the picked state.
        ways.initData(Arrays.asList(new Gson().fromJson("[{\"shipping_name\":\"快递配送\"},{}]", DeliveryWayDataBean[].class)));
        assertEquals(a.getResources().getColor(R.color.button), ((TextView) ((ViewGroup) ways.getChildAt(0)).getChildAt(0)).getCurrentTextColor());

        assertTrue(started(a, R.id.submit_credentials).getComponent().getClassName().endsWith("ACActivity")); // not certified
        // Once certified, submission gets past the certification gate to the address checks.
        UserSharedPref.getInstance().setStatus("1");

        // the address picker lists the user's addresses; Chengdu is out of the delivery area
        a.findViewById(R.id.address_selection).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The picker receives type "1" and 7007, the id of the address currently shown.
        assertEquals("1 7007", pick.getStringExtra("type") + " " + pick.getStringExtra("mAddressId"));
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        ListView list = addresses.findViewById(R.id.list_text_list_view);
        Backend.await(() -> list.getAdapter() != null);
        // This user has two addresses with the current one checked at position 0; item 1 is the
        // one outside the delivery area.
        assertEquals("2 0", list.getCount() + " " + list.getCheckedItemPosition());
        list.performItemClick(null, 1, 1);
        // Returning the picker's result to the confirmation screen replaces the shown address.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("四川省成都市武侯区人民南路四段1号", text(a, R.id.text_address));
        // Idling lets the posted conflict dialog be added before it is looked up by its
        // "CommonDialog" tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog conflict = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CommonDialog")).getDialog();
        assertTrue(conflict.isShowing());
        a.findViewById(R.id.submit_credentials).performClick(); // blocked by the conflict
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
        // The dialog's change-address button reopens AddressActivity.
        assertTrue(click(conflict.getWindow().getDecorView(), a.getString(R.string.change_the_shipping_address)));
        assertEquals(AddressActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent()); // no address
        a.findViewById(R.id.submit_credentials).performClick();
        // With the address cleared, submission only toasts, and no order 3011 was ever stored.
        assertEquals("你尚未添加收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(!state("orders").contains("3011"));
    }

    @Test
    public void demandBoughtAtAnOfferIsDealt() throws Exception {
        login("1004", "7", "1");
        // The payload is fetched for demand 2001 and offer 2001_1001, and the same ids go in the
        // intent so that submission carries them.
        ConfirmOrderActivity a = open(act("order", "act=check_demand_order&xqid=2001&yjid=2001_1001"),
                new Intent().putExtra("xqid", "2001").putExtra("yjid", "2001_1001"));
        a.findViewById(R.id.box_use_rice_coins).performClick(); // the stand-in takes rice coins from the certified only
        assertTrue(started(a, R.id.submit_credentials).getComponent().getClassName().endsWith("SettlementCenterActivity"));
        // The stored order keeps demand id 2001.
        assertTrue(state("orders").contains("\"xqid\":\"2001\""));
        // The first demand in the state is set to status 1 once its order exists.
        assertEquals("1", state().getAsJsonArray("demands").get(0).getAsJsonObject().get("status").getAsString()); // 2001
        UserSharedPref.getInstance().setUserId("1001"); // the offer's supplier sells it
        // The offer's supplier now finds the order for demand 2001 in its sales list.
        assertTrue(act("order", "act=sale_order_list").contains("\"xqid\":\"2001\""));
    }

    @Test
    public void pickedSupplierRefreshesCustomPriceOrder() throws Exception {
        login("1003", "6", "3");
        // Seeds quotation 9001 for the signed-in user, with supplier price 800.00 and platform
        // price 900.00, before the screen opens.
        state().add("quotation_orders", new Gson().fromJson("[{\"q_id\":\"9001\",\"user_id\":\"1003\",\"demand_format\":\"不干胶\","
                + "\"goods_number\":\"5000\",\"supplier_price\":\"800.00\",\"plat_price\":\"900.00\"}]", JsonArray.class));
        // The payload is written inline here; CUSTOM_PRICE_ORDER shows the supplier row, starting
        // at the platform's 900.00.
        ConfirmOrderActivity a = open("{\"data\":{\"q_id\":\"9001\",\"supplier_name\":\"平台\",\"user_address\":[{\"addressId\":\"7005\"}],"
                + "\"order\":{\"sub_total\":\"900.00\"},\"goods\":[{\"goodlist\":[{\"formated_subtotal\":\"900.00\"}]}]}}",
                new Intent().putExtra("mComeFrom", ConfirmOrderActivity.CUSTOM_PRICE_ORDER));
        assertEquals("平台 ¥ 900.00", text(a, R.id.supplier_name, R.id.custom_price_order_detail_plat_price_view));

        a.findViewById(R.id.supplier_name_content_view).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertTrue(pick.getComponent().getClassName().endsWith("OfferSelectingSuppliersActivity"));
        SupplierPriceBean supplier = new Gson().fromJson("{\"supplier_id\":\"1001\",\"gs_id\":\"9001_1001\"}", SupplierPriceBean.class);
        // The cast picks putExtra's Parcelable overload for the selected supplier.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ConfirmOrderActivity.SELECT_SUPPLIER_DATA_KEY, (android.os.Parcelable) supplier));
        // The name changes only after the backend answers; the new price is 882.00, and its fee of
        // 8.82 is 1% of it.
        Backend.await(() -> text(a, R.id.supplier_name).startsWith("华印"));
        // the price that the picker lists for that offer (900.00 less 2%)
        assertEquals("¥ 882.00 含平台服务费:¥ 8.82", text(a, R.id.custom_price_order_detail_plat_price_view, R.id.text_pingtai));

        // a salesman's order goes to its details
        assertTrue(started(a, R.id.submit_credentials).getComponent().getClassName().endsWith("OrderDetailsActivity"));
        // The stored order belongs to buyer 1003 and to supplier 1001, the picked offer.
        assertTrue(state("orders").contains("\"user_id\":\"1003\",\"supplier_id\":\"1001\""));
    }

    private static SettlementCenterActivity settlement(String orderId) throws Exception {
        SettlementCenterActivity a = Robolectric.buildActivity(SettlementCenterActivity.class, new Intent().putExtra("orderid", orderId)).setup().get();
        // The wait ends when the pay-way group holds three options, the count the short-balance
        // test indexes into.
        Backend.await(() -> ((RadioGroup) a.findViewById(R.id.settlement_pay_way_group)).getChildCount() == 3);
        return a;
    }

    private static void toast(Activity a, int button, String text) throws Exception {
        // Clearing the toast history first keeps an earlier identical toast from ending the wait
        // at once.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the button and returns the text shared through the share sheet. */
    private static String share(Activity a, int button) throws Exception {
        // The started intent is a chooser; the shared text sits on the intent it wraps in
        // EXTRA_INTENT.
        return ((Intent) started(a, button).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static ReceiveMoneyActivity money(String channel) {
        // The channel JSON becomes the Parcelable channel_info extra that the screen opens with.
        HomeChannelInfoBean bean = new Gson().fromJson(channel, HomeChannelInfoBean.class);
        return Robolectric.buildActivity(ReceiveMoneyActivity.class, new Intent().putExtra("channel_info", (Parcelable) bean)).setup().get();
    }

    @Test
    public void balancePayNeedsSmsCodeAndPayPassword() throws Exception {
        login("1003", "6", "3");
        SettlementCenterActivity a = settlement("3006");
        // Order 3006 shows 500.00 due against an 800.00 balance and one bank card.
        assertEquals("订单号：DM20240503006\n应付金额：¥ 500.00\n账户余额：¥ 800.00 中国工商银行 尾号4567",
                text(a, R.id.settlement_order_info, R.id.settlement_bank_cards));
        a.findViewById(R.id.settlement_pay_button).performClick();
        Backend.await(() -> a.findViewById(R.id.settlement_verify_content).isShown());
        // Balance payment first reveals the SMS and password section; the code is read from the
        // backend for the user's phone.
        String code = Backend.start().sms("13800000006");
        type(a, R.id.settlement_sms_code, code);
        type(a, R.id.settlement_pay_password, "111111");
        // A right code with a wrong password is refused as a password error, and a wrong code with
        // the right password as a code error.
        toast(a, R.id.settlement_confirm_button, "支付密码错误");
        type(a, R.id.settlement_sms_code, "wrong");
        type(a, R.id.settlement_pay_password, "123456");
        toast(a, R.id.settlement_confirm_button, "验证码错误");
        type(a, R.id.settlement_sms_code, code);
        // With both correct, a generated-order screen starts and the settlement returns result
        // code 200.
        Activity done = Robolectric.buildActivity(GenerateOrderActivity.class, started(a, R.id.settlement_confirm_button)).setup().get();
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals("订单号：DM20240503006\n已支付：¥ 500.00", text(done, R.id.list_text_view));
        // 800.00 − 500.00 leaves 300.00, and a record of the order payment is stored with the
        // user.
        assertTrue(state("users").contains("\"usablemoney\":\"300.00\"") && state("users").contains("订单支付 DM20240503006"));
        // Asking for pay ways again is refused because the order is now paid.
        assertTrue(act("order", "act=pay_way&order_id=3006").contains("订单已支付或已取消"));
    }

    @Test
    public void shortBalanceIsRefusedAndAlipayWeChatLeaveTheOrderUnpaid() throws Exception {
        login("1004", "7", "0");
        SettlementCenterActivity a = settlement("3008");
        // Order 3008 costs 1000.00, more than this user's balance, so the balance option is
        // refused with a toast.
        toast(a, R.id.settlement_pay_button, "余额不足，请选择其他支付方式");
        RadioGroup ways = a.findViewById(R.id.settlement_pay_way_group);
        // Children 1 and 2 are the other two pay ways; each attempt toasts that the order is still
        // unpaid.
        for (int i = 1; i <= 2; i++) {
            ways.check(ways.getChildAt(i).getId());
            toast(a, R.id.settlement_pay_button, "支付未完成，订单仍待付款");
        }
        // The backend still reports 1000.00 due.
        assertTrue(act("order", "act=pay_way&order_id=3008").contains("\"order_amount\":\"1000.00\""));
    }

    @Test
    public void collectMoneySendsALinkOrShowsItsQrCode() throws Exception {
        login("1004", "7", "0");
        ReceiveMoneyActivity a = money("{\"name\":\"收款\",\"type\":\"1\",\"receiveMoney\":true}");
        GridView grid = a.findViewById(R.id.receive_money_type_grid_view);
        // The collect channel loads four collect types; item 3 is tapped through a view built by
        // the adapter.
        Backend.await(() -> grid.getCount() == 4);
        grid.getAdapter().getView(3, null, grid).performClick(); // 设计费
        type(a, R.id.receive_money_phone, "13800000003");
        type(a, R.id.receive_money_user, "华印");
        type(a, R.id.receive_money_number, "0");
        // Zero is refused with the same over-limit toast as an amount that is too large.
        toast(a, R.id.receive_money_send_button, "金额超出上限");
        ShadowToast.reset();
        // Typing 100000000 toasts without any tap and clears the field, so the joined text ends in
        // an empty string after the space.
        type(a, R.id.receive_money_number, "100000000");
        assertEquals("金额超出上限 ", ShadowToast.getTextOfLatestToast() + " " + text(a, R.id.receive_money_number));
        type(a, R.id.receive_money_number, "88.5");
        String text = share(a, R.id.receive_money_send_button);
        // 88.5 is shown as 88.50, and the link carries the sender id 1004 and the payer's phone.
        assertTrue(text, text.matches("陈客户向您收款\n收款 ¥88.50\nhttp.*/pay\\?from=1004&phone=13800000003"));
        // Sending stores a record with order_type 4.
        assertTrue(state("users").contains("\"order_type\":\"4\""));

        a.findViewById(R.id.receive_money_preview_button).performClick();
        // Preview shows the QR-code fragment under its tag.
        Backend.await(() -> a.getSupportFragmentManager().findFragmentByTag("receive_money_qr_code") != null);
    }

    @Test
    public void payAUserAfterNameCheckOrInviteAnUnregisteredOne() throws Exception {
        login("1005", "0", "1"); // never paid 1001 or 1003
        String channel = "{\"name\":\"付款\",\"type\":\"2\",\"payMoney\":true}";
        ReceiveMoneyActivity a = money(channel);
        type(a, R.id.receive_money_phone, "13800000006");
        // A phone lookup fills the user field with a masked name; entering a second number
        // replaces it.
        Backend.await(() -> "*业务".equals(text(a, R.id.receive_money_user)));
        type(a, R.id.receive_money_phone, "13800000003");
        Backend.await(() -> "******公司".equals(text(a, R.id.receive_money_user)));
        a.findViewById(R.id.receive_money_user_check_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CommonDialog")).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.check_user_full_name_input_edit)).setText("华印纸业有限");
        // The six typed characters stand for the six masked ones; after confirming, the field
        // shows them joined to the visible suffix.
        assertTrue(click(dialog, "确定"));
        assertEquals("姓名校验成功 华印纸业有限公司", ShadowToast.getTextOfLatestToast() + " " + text(a, R.id.receive_money_user));
        type(a, R.id.receive_money_number, "100");
        // Paying 100 creates order 3011 and opens settlement for it.
        Intent pay = started(a, R.id.pay_money_button_pay);
        assertEquals("SettlementCenterActivity 3011 orderpayment", pay.getComponent().getClassName().replaceAll(".*\\.", "")
                + " " + pay.getStringExtra("orderid") + " " + pay.getStringExtra("mComeFrom"));

        ReceiveMoneyActivity invite = money(channel);
        type(invite, R.id.receive_money_phone, "13900000000");
        // An unregistered number reveals the friend-type selector instead of a name.
        Backend.await(() -> invite.findViewById(R.id.pay_money_share_type_select_content).isShown());
        type(invite, R.id.receive_money_number, "100");
        // Sharing before a friend type is chosen is refused.
        toast(invite, R.id.pay_money_button_share, "请选择好友类型");
        invite.findViewById(R.id.pay_money_share_type_supplier_content).performClick();
        // Picking the supplier type adds type=3 to the invite link.
        assertTrue(share(invite, R.id.pay_money_button_share).endsWith("phone=13900000000&type=3"));
    }
}

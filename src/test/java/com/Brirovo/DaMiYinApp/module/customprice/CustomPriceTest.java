/*
 * Drives the custom-price screens end to end under Robolectric. These are the order list tab
 * inside MainActivity, the single order screen, the share screen in its create and detail modes,
 * and the supplier, customer and detail-edit screens that the share screen opens for a result.
 * Each test signs in the same user in setUp and starts activities through start, so tearDown can
 * destroy them. Backend.await polls until replies reach the views. Screens opened for a result are
 * chained by hand: startForResult builds the next screen from the queued request, and returnResult
 * feeds its result back to the opener. Assertions join several view texts with '|', so one
 * assertEquals covers a whole screen.
 */
package com.Brirovo.DaMiYinApp.module.customprice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.LoginStatusEvent;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.customprice.detail.CustomPriceOrderActivity;
import com.Brirovo.DaMiYinApp.module.customprice.share.CustomOrderShareActivity;
import com.Brirovo.DaMiYinApp.module.customprice.share.detailEdit.ShareDetailEditActivity;
import com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier.ShareSelectSupplierActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.MoneyInputFilter;
import com.Brirovo.DaMiYinApp.module.discussprice.WebBrowserActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.bean.DiscussPriceOrderedDataBean;
import com.Brirovo.DaMiYinApp.module.main.MainActivity;
import com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivity;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 定价单 tab, one custom-price order and its shares, as quality broker 1002: orders 5001 closed,
 * 5002 in discussion, 5003 open (supplier price 200.00, platform price 210.00).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomPriceTest {
    /**
     * This is a per-instance list. JUnit makes a new test object for each test, so unlike the
     * static lists in the other test classes it needs no clearing. tearDown walks it to take every
     * started activity through pause, stop and destroy.
     */
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        login();
        // Marks the update check as already done. MainActivityTest shows that with this flag set,
        // MainActivity starts without an update dialog.
        AppParams.isCheckedUpdate = true;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : mStarted) c.pause().stop().destroy(); // off the EventBus
        // These AppParams flags are static and outlive the test object, so they are put back here.
        // isCustomerApp returns to true after the order test switches it off.
        AppParams.IS_LOGIN = false;
        AppParams.isCheckedUpdate = false;
        AppParams.isCustomerApp = true;
    }

    private static void login() {
        // Id and type go into the prefs together with IS_LOGIN. The login test flips only
        // IS_LOGIN, then calls this again to restore the whole sign-in.
        UserSharedPref.getInstance().setUserId("1002");
        UserSharedPref.getInstance().setUserType("5");
        AppParams.IS_LOGIN = true;
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume in one call, so its views
        // exist and can be clicked once get() returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mStarted.add(c);
        return c.get();
    }

    /** Starts the screen that a opened for a result. */
    private <T extends Activity> T startForResult(Activity a, Class<T> cls) {
        // peek leaves the request queued, and returnResult later takes it with
        // getNextStartedActivityForResult. So this must run before returnResult, and once per
        // request.
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        // Fails fast if the tap opened some other screen, rather than building the wrong activity
        // from its intent.
        assertEquals(cls.getName(), request.getComponent().getClassName());
        // The request intent itself starts the new screen, so every extra the opener packed
        // reaches it.
        return start(cls, request);
    }

    /** Hands the result of the finished screen back to the one that opened it. */
    private static void returnResult(Activity from, Activity to) {
        // A result is only handed back once the screen has called finish. A save that stayed open,
        // for example after failing validation, fails here.
        assertTrue(from.isFinishing());
        // Replays the original request with the finished screen's result code and data into the
        // opener's onActivityResult.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static BaseAdapter adapter(ListView list) {
        Object a = list.getAdapter();
        // Pull-to-refresh lists wrap their adapter in a HeaderViewListAdapter for the refresh
        // header. The wrapped adapter counts rows without the header, so an empty list counts 0.
        return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int... ids) {
        List<String> texts = new ArrayList<>();
        // Texts come out in the order of the ids. For example, info and history ids give "info
        // text|history text".
        for (int id : ids) texts.add(text(a.getWindow().getDecorView(), id));
        return String.join("|", texts);
    }

    /** Types over the whole text of the box, as a user selecting it all and typing would. */
    private static void type(Activity a, int id, String text) {
        type((EditText) a.findViewById(id), text);
    }

    private static void type(EditText box, String text) {
        // replace goes through the Editable, so input filters and text watchers run as they would
        // for typing. The markup fields on the share screen recalculate from this.
        box.getText().replace(0, box.length(), text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void awaitToast(String toast) throws Exception {
        // Passes as soon as the most recent toast matches, so an earlier toast with the same text
        // would pass it too.
        Backend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private CustomPriceOrderActivity openOrder(String qId) throws Exception {
        // Starts the order screen directly with the q_id extra, the same extra the list's row tap
        // puts in its intent.
        CustomPriceOrderActivity order = start(CustomPriceOrderActivity.class,
                new Intent(AppParams.context, CustomPriceOrderActivity.class).putExtra("q_id", qId));
        // Both parts must arrive: the info block once the id shows in it, the history once it is
        // non-empty. Callers read both right away.
        Backend.await(() -> text(order, R.id.custom_price_order_info).contains(qId) && text(order, R.id.custom_price_order_history).length() > 0);
        return order;
    }

    /** The share screen in create mode, opened from order 5003's share button. */
    private CustomOrderShareActivity startShare() throws Exception {
        CustomPriceOrderActivity order = openOrder("5003");
        // In create mode the share screen comes from the order screen's share tap, and is built
        // from that request.
        click(order, R.id.custom_price_order_share);
        return startForResult(order, CustomOrderShareActivity.class);
    }

    @Test
    public void tabListsTheOrdersByStatePagesRefreshesOnLoginAndOpensAnOrder() throws Exception {
        // SHOW_FRAGMENT picks the tab by its fragment tag, the same tag that is looked up on the
        // next line.
        MainActivity main = start(MainActivity.class, new Intent(AppParams.context, MainActivity.class)
                .putExtra(MainActivity.SHOW_FRAGMENT, "CustomPriceOrder"));
        View root = main.getSupportFragmentManager().findFragmentByTag("CustomPriceOrder").getView();
        PullToRefreshListView pull = root.findViewById(R.id.lv_trade_details);
        ListView list = pull.getRefreshableView();
        // The first tab lists all three orders, with 5003 at the head.
        Backend.await(() -> adapter(list).getCount() == 3);
        assertEquals("定价单号：5003  报价中", text(adapter(list).getView(0, null, list), R.id.custom_price_order_item_title));

        ((ViewGroup) root.findViewById(R.id.fragment_order_list_tab_view)).getChildAt(2).performClick();
        // The third child of the tab bar narrows the list to orders in discussion, which leaves
        // only 5002.
        Backend.await(() -> adapter(list).getCount() == 1);
        assertEquals("定价单号：5002  议价中", text(adapter(list).getView(0, null, list), R.id.custom_price_order_item_title));
        // The pull-up listener sits in a private field of PullToRefreshBase. Reflection reads it
        // so onPullUpToRefresh can be called directly.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(pull)).onPullUpToRefresh(pull);
        // With one order and no next page, loading more shows the no-more-data toast and adds no
        // rows.
        awaitToast("没有更多数据了");
        assertEquals(1, adapter(list).getCount());

        // The flag changes before the event is posted. The next two assertions run without
        // waiting, so the list must empty and the login guide must show during the post itself.
        AppParams.IS_LOGIN = false;
        LoginStatusEvent.post(false);
        assertEquals(0, adapter(list).getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.base_login_guide).getVisibility());
        // Signing in again reloads the same tab, which keeps the in-discussion filter, so one row
        // comes back.
        login();
        LoginStatusEvent.post(true);
        Backend.await(() -> adapter(list).getCount() == 1);

        adapter(list).getView(0, null, list).performClick();
        // Class and q_id are joined so one assertion checks both.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomPriceOrderActivity.class.getName() + " 5002", intent.getComponent().getClassName() + " " + intent.getStringExtra("q_id"));
    }

    @Test
    public void orderScreenCounterOffersAcceptsPlacesTheOrderAndShares() throws Exception {
        CustomPriceOrderActivity order = openOrder("5003");
        // Unit price is the platform price over the quantity: 210.00 / 1000 = 0.21.
        assertEquals("定价单号：5003\n状态：报价中\n供应商：华印纸业(供应商)\n商品参数：名片 90×54mm 300g铜版纸 双面彩印\n数量：1000"
                + "\n供应商底价：¥200.00\n平台价：¥210.00\n单价：¥0.21\n含税，不含运费|暂无议价记录",
                text(order, R.id.custom_price_order_info, R.id.custom_price_order_history));
        // An open order with no bargain yet keeps its offer content hidden.
        assertEquals(View.GONE, order.findViewById(R.id.custom_price_order_offer_content).getVisibility());
        // With the price box empty, the discuss tap is refused at once with a toast asking for the
        // expected price.
        click(order, R.id.custom_price_order_discuss);
        assertEquals("请输入期望价格", ShadowToast.getTextOfLatestToast());
        type(order, R.id.custom_price_order_discuss_money, "190");
        type(order, R.id.custom_price_order_discuss_content, "量大从优");
        type(order, R.id.custom_price_order_discuss_expect, "3");
        // Price 190, a remark and 3 days are sent. The history line then shows price, days, remark
        // and the pending state, in that order.
        click(order, R.id.custom_price_order_discuss);
        awaitToast("议价已提交");
        Backend.await(() -> text(order, R.id.custom_price_order_info).contains("议价中")
                && text(order, R.id.custom_price_order_history).contains("¥190.00  3天  量大从优  待确认"));
        // While a bargain is pending, the submit section is gone.
        assertEquals(View.GONE, order.findViewById(R.id.custom_price_order_submit_content).getVisibility());

        // Accepting moves the bargained 190.00 into the platform price and ends the history with
        // an accepted entry.
        click(order, R.id.custom_price_order_accept);
        awaitToast("已接受报价");
        Backend.await(() -> text(order, R.id.custom_price_order_info).contains("平台价：¥190.00")
                && text(order, R.id.custom_price_order_history).endsWith("已接受"));
        type(order, R.id.custom_price_order_remark, "加急");
        click(order, R.id.custom_price_order_submit);
        // Submitting with a remark starts order confirmation only after a reply, hence the wait
        // for a started activity.
        Backend.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(order).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName() + " custom_price_order", confirm.getComponent().getClassName() + " " + confirm.getStringExtra("mComeFrom"));
        DiscussPriceOrderedDataBean data = (DiscussPriceOrderedDataBean) confirm.getSerializableExtra("response");
        // The bean carries the order id, supplier 1001, the accepted 190.00 as the amount, and the
        // goods line with its name and quantity 1000.
        assertEquals("5003|1001|190.00|名片|1000", data.getqId() + "|" + data.getSupplierId() + "|" + data.getOrder().getOrder_amount()
                + "|" + data.getGoods().get(0).getGoodlist().get(0).getGoods_name() + "|" + data.getGoods().get(0).getGoodlist().get(0).getGoods_number());
        AppParams.isCustomerApp = false; // the trade app's tab 4: placing it goes on to pay
        // The confirm intent is replayed as it is, so the confirm screen gets the same response
        // bean.
        ConfirmOrderActivity placing = start(ConfirmOrderActivity.class, confirm);
        placing.findViewById(R.id.submit_credentials).performClick();
        Backend.await(() -> shadowOf(placing).peekNextStartedActivity() != null);
        // Only the short class name and the last word of the payable text are compared. This shows
        // the bargained 190.00 reaching the payment step.
        assertEquals("SettlementCenterActivity 190.00", shadowOf(placing).getNextStartedActivity().getComponent().getShortClassName()
                .replaceAll(".*\\.", "") + " " + text(placing, R.id.text_amount_payable).replaceAll(".* ", ""));
        // A new order screen reads the state back from the backend, where placing the order has
        // changed 5003 to placed.
        CustomPriceOrderActivity placed = openOrder("5003");
        assertTrue(text(placed, R.id.custom_price_order_info).contains("状态：已下单"));

        // The first order screen is still alive. Its share tap packs the order data, whose
        // customer price is now the accepted 190.00.
        click(order, R.id.custom_price_order_share);
        CustomPriceOrderDataBean bean = shadowOf(order).getNextStartedActivity().getParcelableExtra(CustomOrderShareActivity.CUSTOM_PRICE_ORDER_DATA);
        assertEquals("5003|190.00", bean.getqId() + "|" + bean.getCustomerPrice());
    }

    @Test
    public void cancelCloseAndDeleteChangeTheOrderInTheStandIn() throws Exception {
        CustomPriceOrderActivity order = openOrder("5002");
        // Order 5002 starts with a pending counter-offer of 2300.00 over 5 days.
        assertTrue(text(order, R.id.custom_price_order_history).contains("¥2300.00  5天  希望优惠一些  待确认"));
        // Cancelling the bargain puts the order back to quoting, and the history ends with a
        // cancelled entry.
        click(order, R.id.custom_price_order_cancel_discuss);
        awaitToast("议价已取消");
        Backend.await(() -> text(order, R.id.custom_price_order_info).contains("状态：报价中")
                && text(order, R.id.custom_price_order_history).endsWith("已取消"));
        // Closing the order hides its share button.
        click(order, R.id.custom_price_order_close);
        awaitToast("定价单已关闭");
        Backend.await(() -> text(order, R.id.custom_price_order_info).contains("状态：已关闭"));
        assertEquals(View.GONE, order.findViewById(R.id.custom_price_order_share).getVisibility());
        click(order, R.id.custom_price_order_accept); // hidden now: the stand-in refuses it
        // performClick ignores visibility, so the accept tap still runs. It is answered with a
        // toast saying no bargain is pending.
        awaitToast("没有待确认的议价");
        click(order, R.id.custom_price_order_delete);
        awaitToast("定价单已删除");
        // Deleting finishes the screen. No wait is needed because the toast was already awaited.
        assertTrue(order.isFinishing());
        // Opening the deleted id again gives a not-found toast and leaves the info block empty.
        CustomPriceOrderActivity gone = start(CustomPriceOrderActivity.class,
                new Intent(AppParams.context, CustomPriceOrderActivity.class).putExtra("q_id", "5002"));
        awaitToast("定价单不存在");
        assertEquals("", text(gone, R.id.custom_price_order_info));
    }

    @Test
    public void moneyFilterKeepsTwoDecimalsOneDotAndTheMaximum() {
        EditText box = new EditText(AppParams.context);
        // The maximum is 100, and the filter drops any edit that would take the value past it.
        box.setFilters(new InputFilter[]{new MoneyInputFilter(100)});
        box.getText().append(".");
        // A leading dot becomes "0.".
        assertEquals("0.", box.getText().toString());
        box.getText().append("5.");
        box.getText().append("55");
        // Appending "5." and then "55" ends as "0.55": neither a second dot nor a third decimal
        // survives.
        assertEquals("0.55", box.getText().toString());
        type(box, "99");
        box.getText().append("9");
        // 99 followed by 9 would be 999, which is over 100, so the toast shows and the edit is
        // dropped.
        assertEquals("报价超出上限", ShadowToast.getTextOfLatestToast());
        assertEquals("99", box.getText().toString());
        // 100 equals the maximum and is kept, so the limit is inclusive.
        type(box, "100");
        assertEquals("100", box.getText().toString());
    }

    /** Opens the picker, waits for its rows and taps row i (its delete button if delete). */
    private ShareSelectSupplierActivity pick(CustomOrderShareActivity share, int openId, int count, int i, boolean delete) throws Exception {
        // Each picker opens from its own button on the share screen and is built from that
        // button's request.
        click(share, openId);
        ShareSelectSupplierActivity picker = startForResult(share, ShareSelectSupplierActivity.class);
        ListView list = picker.findViewById(R.id.share_select_list_view);
        // Waits for exactly count rows before a row is taken.
        Backend.await(() -> adapter(list).getCount() == count);
        View row = adapter(list).getView(i, null, list);
        (delete ? row.findViewById(R.id.share_select_item_delete) : row).performClick();
        // A delete tap leaves the picker open, so there is no result to hand back. A row tap
        // finishes it and returns the pick.
        if (!delete) returnResult(picker, share);
        return picker;
    }

    @Test
    public void pickersFillSupplierAndCustomerDeletingClearsThemAndDetailsAreEdited() throws Exception {
        CustomOrderShareActivity share = startShare();
        // The supplier picker's title is read from the picker that pick returns.
        assertEquals("选择供应商", text(pick(share, R.id.custom_price_order_share_supplier_select, 2, 1, false), R.id.base_toolbar_title));
        pick(share, R.id.custom_price_order_share_customer_select, 2, 0, false);
        // Supplier row 1 and customer row 0 now fill the two names.
        assertEquals("明达印务|张三", text(share, R.id.custom_price_order_share_supplier_name, R.id.custom_price_order_share_customer_name));
        // Deleting the supplier just picked, on the still-open picker, also clears the supplier
        // name on the share screen. The customer name stays.
        ShareSelectSupplierActivity picker = pick(share, R.id.custom_price_order_share_supplier_select, 2, 1, true);
        awaitToast("已删除");
        Backend.await(() -> adapter((ListView) picker.findViewById(R.id.share_select_list_view)).getCount() == 1);
        assertEquals("|张三", text(share, R.id.custom_price_order_share_supplier_name, R.id.custom_price_order_share_customer_name));

        // Detail edit opens prefilled with the order's goods parameters. Saving returns the edited
        // parameters and remark, which replace the texts on the share screen.
        click(share, R.id.custom_price_order_share_edit);
        ShareDetailEditActivity edit = startForResult(share, ShareDetailEditActivity.class);
        assertEquals("名片 90×54mm 300g铜版纸 双面彩印", text(edit, R.id.share_detail_edit_param));
        type(edit, R.id.share_detail_edit_param, "名片 双面覆膜");
        type(edit, R.id.share_detail_edit_remark, "周五前送达");
        click(edit, R.id.share_detail_edit_save);
        returnResult(edit, share);
        assertEquals("名片 双面覆膜|周五前送达", text(share, R.id.custom_price_order_share_goods_param, R.id.custom_price_order_share_contain_remarks));
    }

    @Test
    public void markupThenSubmitNeedsSupplierAndContactAndOpensTheShareDetailThatPreviewsAndShares() throws Exception {
        // The saved share name starts empty, so the contact name has to be typed. It is checked as
        // saved after the submit.
        UserSharedPref.getInstance().setOfferPriceShareName("");
        UserSharedPref.getInstance().setAccountName("13800000005");
        CustomOrderShareActivity share = startShare();
        // Order 5003's supplier price of 200.00 is the base for every markup below.
        int profit = R.id.share_modify_profit_money, percent = R.id.share_modify_add_percent, price = R.id.custom_price_order_share_customer_price;
        // An oversized profit is refused with the upper-limit toast, and the price field shows the
        // capped value.
        type(share, profit, "99999999");
        assertEquals("报价超出上限|¥99999999.99", ShadowToast.getTextOfLatestToast() + "|" + text(share, price));
        // The percent field drives profit and price: 10% of 200.00 is 20.00, so the price is
        // 200.00 + 20.00 = 220.00.
        type(share, percent, "10");
        assertEquals("10|20.00|¥220.00", text(share, percent, profit, price));
        // The profit field drives the other way: 30 / 200.00 = 15.00%, so the price is 230.00, and
        // the profit label shows the same rate.
        type(share, profit, "30");
        assertEquals("15.00|¥230.00|15.00%", text(share, percent, price, R.id.custom_price_order_share_profit));

        int submit = R.id.daily_record__add_comment_button_view;
        // Validation runs one toast per tap, in this order: supplier, contact name, then phone.
        type(share, R.id.custom_price_order_share_supplier_name, "");
        click(share, submit);
        assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
        type(share, R.id.custom_price_order_share_supplier_name, "华印纸业(供应商)");
        click(share, submit);
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        type(share, R.id.custom_price_order_contact_name, "王经理");
        // The phone box is emptied explicitly so the phone check is reached whatever the box held.
        type(share, R.id.custom_price_order_phone, "");
        click(share, submit);
        assertEquals("请输入联系人手机号", ShadowToast.getTextOfLatestToast());
        type(share, R.id.custom_price_order_phone, "13800000005");
        click(share, submit);
        // Idling lets the confirm dialog fragment commit before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) share.getSupportFragmentManager().findFragmentByTag("CommonDialog")).getDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) dialog).getChildAt(0)).getChildAt(3)).getChildAt(2).performClick(); // 确定
        // After the confirm, the share screen finishes once the send is done, having opened the
        // detail screen for a result.
        Backend.await(share::isFinishing);
        assertEquals("王经理", UserSharedPref.getInstance().getOfferPriceShareName());

        // The same activity class opens again, in detail mode, from the request the finished
        // screen made.
        CustomOrderShareActivity detail = startForResult(share, CustomOrderShareActivity.class);
        // The detail fields are filled from a reply, so the test waits for the contact name.
        Backend.await(() -> text(detail, R.id.custom_price_order_contact_name).length() > 0);
        // Detail shows the saved share: price 230.00, a markup of 30.00 over 200.00, and 15.00%.
        assertEquals("分享详情|华印纸业(供应商)|王经理|13800000005|¥230.00|¥30.00|15.00%", text(detail, R.id.base_toolbar_title,
                R.id.custom_price_order_share_supplier_name, R.id.custom_price_order_contact_name, R.id.custom_price_order_phone, price,
                R.id.custom_price_order_share_detail_customer_add_price, R.id.custom_price_order_share_detail_customer_add_price_percent));
        // In detail mode the submit button is hidden.
        assertEquals(View.GONE, detail.findViewById(submit).getVisibility());
        click(detail, R.id.customer_order_preview_button);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), preview.getComponent().getClassName());
        // Preview opens the share page for share 6001 with the preview flag set.
        assertTrue(preview.getStringExtra("url").endsWith("/share/6001?preview=1"));
        // The page is fetched over the network and must contain the quote-sheet heading.
        assertTrue(new java.util.Scanner(new java.net.URL(preview.getStringExtra("url")).openStream(), "UTF-8")
                .useDelimiter("\\A").next().contains("的报价单"));
        click(detail, R.id.customer_order_share_button);
        // Sharing goes through a chooser. The inner EXTRA_INTENT carries the share link, without
        // the preview flag, as its text.
        Intent sheet = shadowOf(detail).getNextStartedActivity();
        assertTrue(((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/6001"));
    }
}

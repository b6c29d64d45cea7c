package com.Brirovo.DaMiYinApp.module.customprice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.module.customprice.detail.CustomPriceOrderActivity;
import com.Brirovo.DaMiYinApp.module.customprice.share.CustomOrderShareActivity;
import com.Brirovo.DaMiYinApp.module.customprice.share.detailEdit.ShareDetailEditActivity;
import com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier.ShareSelectSupplierActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.MoneyInputFilter;
import com.Brirovo.DaMiYinApp.module.discussprice.WebBrowserActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.Brirovo.DaMiYinApp.module.customprice.CustomPriceOrderTest.adapter;
import static com.Brirovo.DaMiYinApp.module.customprice.CustomPriceOrderTest.awaitToast;
import static com.Brirovo.DaMiYinApp.module.customprice.CustomPriceOrderTest.click;
import static com.Brirovo.DaMiYinApp.module.customprice.CustomPriceOrderTest.start;
import static com.Brirovo.DaMiYinApp.module.customprice.CustomPriceOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing order 5003 (supplier price 200.00) as quality broker 1002: markup, pickers, details, submit and the share's detail. */
@RunWith(RobolectricTestRunner.class)
public class CustomPriceShareTest {
    private final CustomPriceOrderTest mOrders = new CustomPriceOrderTest();

    @Before
    public void setUp() throws Exception {
        mOrders.setUp();
    }

    @After
    public void tearDown() {
        mOrders.tearDown();
    }

    /** The share screen in create mode, opened from the order screen's share button. */
    private static CustomOrderShareActivity startShare() throws Exception {
        CustomPriceOrderActivity order = CustomPriceOrderTest.openOrder("5003");
        click(order, R.id.custom_price_order_share);
        return start(CustomOrderShareActivity.class, shadowOf(order).getNextStartedActivity());
    }

    private static EditText edit(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Types over the whole text of the box, as a user selecting it all and typing would. */
    private static void type(EditText box, String text) {
        box.getText().replace(0, box.length(), text);
    }

    /** Starts the screen that a opened for a result, and hands its result back to a. */
    private static <T extends Activity> T startForResult(Activity a, Class<T> cls) {
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), request.getComponent().getClassName());
        return start(cls, request);
    }

    private static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void markupByMoneyAndPercentUpToTheMaximum() throws Exception {
        CustomOrderShareActivity share = startShare();
        assertEquals("¥200.00", text(share, R.id.custom_price_order_share_supplier_price));
        type(edit(share, R.id.share_modify_profit_money), "30");
        assertEquals("15.00|¥230.00|15.00%", text(share, R.id.share_modify_add_percent) + "|"
                + text(share, R.id.custom_price_order_share_customer_price) + "|" + text(share, R.id.custom_price_order_share_profit));
        type(edit(share, R.id.share_modify_add_percent), "10");
        assertEquals("10|20.00|¥220.00", text(share, R.id.share_modify_add_percent) + "|"
                + text(share, R.id.share_modify_profit_money) + "|" + text(share, R.id.custom_price_order_share_customer_price));
        type(edit(share, R.id.share_modify_profit_money), "99999999");
        assertEquals("报价超出上限", ShadowToast.getTextOfLatestToast());
        assertEquals("¥99999999.99", text(share, R.id.custom_price_order_share_customer_price));
    }

    @Test
    public void moneyFilterKeepsTwoDecimalsOneDotAndTheMaximum() {
        EditText box = new EditText(AppParams.context);
        box.setFilters(new InputFilter[]{new MoneyInputFilter(100)});
        box.getText().append(".");
        assertEquals("0.", box.getText().toString());
        box.getText().append("5.");
        box.getText().append("55");
        assertEquals("0.55", box.getText().toString());
        type(box, "99");
        assertEquals("99", box.getText().toString());
        box.getText().append("9");
        assertEquals("报价超出上限", ShadowToast.getTextOfLatestToast());
        assertEquals("99", box.getText().toString());
        type(box, "100");
        assertEquals("100", box.getText().toString());
    }

    /** Picks row i of the picker that share opened, and hands the pick back. */
    private static ShareSelectSupplierActivity pick(CustomOrderShareActivity share, int openId, int count) throws Exception {
        click(share, openId);
        ShareSelectSupplierActivity picker = startForResult(share, ShareSelectSupplierActivity.class);
        ListView list = picker.findViewById(R.id.share_select_list_view);
        Backend.await(() -> adapter(list).getCount() == count);
        return picker;
    }

    private static View row(ShareSelectSupplierActivity picker, int i) {
        ListView list = picker.findViewById(R.id.share_select_list_view);
        return adapter(list).getView(i, null, list);
    }

    @Test
    public void pickersFillSupplierAndCustomerDeletingClearsThemAndDetailsAreEdited() throws Exception {
        CustomOrderShareActivity share = startShare();
        ShareSelectSupplierActivity suppliers = pick(share, R.id.custom_price_order_share_supplier_select, 2);
        assertEquals("选择供应商", text(suppliers, R.id.base_toolbar_title));
        row(suppliers, 1).performClick();
        returnResult(suppliers, share);
        assertEquals("明达印务", text(share, R.id.custom_price_order_share_supplier_name));

        ShareSelectSupplierActivity customers = pick(share, R.id.custom_price_order_share_customer_select, 2);
        assertEquals("张三  13900000001", text(customers, R.id.share_select_item_name));
        row(customers, 0).performClick();
        returnResult(customers, share);
        assertEquals("张三", text(share, R.id.custom_price_order_share_customer_name));

        ShareSelectSupplierActivity again = pick(share, R.id.custom_price_order_share_supplier_select, 2);
        row(again, 1).findViewById(R.id.share_select_item_delete).performClick();
        awaitToast("已删除");
        Backend.await(() -> adapter((ListView) again.findViewById(R.id.share_select_list_view)).getCount() == 1);
        assertEquals("", text(share, R.id.custom_price_order_share_supplier_name));
        assertEquals("张三", text(share, R.id.custom_price_order_share_customer_name));

        click(share, R.id.custom_price_order_share_edit);
        ShareDetailEditActivity edit = startForResult(share, ShareDetailEditActivity.class);
        assertEquals("名片 90×54mm 300g铜版纸 双面彩印", text(edit, R.id.share_detail_edit_param));
        edit(edit, R.id.share_detail_edit_param).setText("名片 双面覆膜");
        edit(edit, R.id.share_detail_edit_remark).setText("周五前送达");
        click(edit, R.id.share_detail_edit_save);
        returnResult(edit, share);
        assertEquals("名片 双面覆膜|周五前送达", text(share, R.id.custom_price_order_share_goods_param) + "|"
                + text(share, R.id.custom_price_order_share_contain_remarks));
    }

    @Test
    public void submitNeedsSupplierAndContactThenOpensTheShareDetailThatPreviewsAndShares() throws Exception {
        UserSharedPref.getInstance().setOfferPriceShareName("");
        UserSharedPref.getInstance().setAccountName("13800000005");
        CustomOrderShareActivity share = startShare();
        edit(share, R.id.custom_price_order_share_supplier_name).setText("");
        click(share, R.id.daily_record__add_comment_button_view);
        assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
        edit(share, R.id.custom_price_order_share_supplier_name).setText("华印纸业(供应商)");
        click(share, R.id.daily_record__add_comment_button_view);
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        edit(share, R.id.custom_price_order_contact_name).setText("王经理");
        edit(share, R.id.custom_price_order_phone).setText("");
        click(share, R.id.daily_record__add_comment_button_view);
        assertEquals("请输入联系人手机号", ShadowToast.getTextOfLatestToast());
        edit(share, R.id.custom_price_order_phone).setText("13800000005");
        type(edit(share, R.id.share_modify_profit_money), "30");
        click(share, R.id.daily_record__add_comment_button_view);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) share.getSupportFragmentManager().findFragmentByTag("CommonDialog")).getDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3);
        buttons.getChildAt(2).performClick(); // 确定
        Backend.await(share::isFinishing);
        assertEquals("王经理", UserSharedPref.getInstance().getOfferPriceShareName());

        Intent request = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals("6001", request.getStringExtra(CustomOrderShareActivity.SHARE_ID_KEY));
        CustomOrderShareActivity detail = start(CustomOrderShareActivity.class, request);
        Backend.await(() -> text(detail, R.id.custom_price_order_contact_name).length() > 0);
        assertEquals("分享详情|华印纸业(供应商)|王经理|13800000005|¥230.00|¥30.00|15.00%", text(detail, R.id.base_toolbar_title) + "|"
                + text(detail, R.id.custom_price_order_share_supplier_name) + "|" + text(detail, R.id.custom_price_order_contact_name) + "|"
                + text(detail, R.id.custom_price_order_phone) + "|" + text(detail, R.id.custom_price_order_share_customer_price) + "|"
                + text(detail, R.id.custom_price_order_share_detail_customer_add_price) + "|"
                + text(detail, R.id.custom_price_order_share_detail_customer_add_price_percent));
        assertEquals(View.GONE, detail.findViewById(R.id.daily_record__add_comment_button_view).getVisibility());

        click(detail, R.id.customer_order_preview_button);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("url").endsWith("/share/6001?preview=1"));
        click(detail, R.id.customer_order_share_button);
        Intent sheet = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        assertTrue(((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/6001"));
    }
}

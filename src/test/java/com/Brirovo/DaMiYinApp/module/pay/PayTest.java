package com.Brirovo.DaMiYinApp.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.module.main.home.bean.HomeChannelInfoBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.ReceiveMoneyActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivityTest.act;
import static com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivityTest.click;
import static com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivityTest.login;
import static com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivityTest.state;
import static com.Brirovo.DaMiYinApp.module.order.confirm.ConfirmOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order on SettlementCenterActivity, collecting and paying money on ReceiveMoneyActivity. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    @After
    public void tearDown() {
        AppParams.IS_LOGIN = false;
    }

    private static SettlementCenterActivity settlement(String orderId) throws Exception {
        SettlementCenterActivity a = Robolectric.buildActivity(SettlementCenterActivity.class, new Intent()
                .putExtra("orderid", orderId).putExtra("mComeFrom", "orderlist")).setup().get();
        Backend.await(() -> ((RadioGroup) a.findViewById(R.id.settlement_pay_way_group)).getChildCount() == 3);
        return a;
    }

    private static void toast(Activity a, int button, String text) throws Exception {
        a.findViewById(button).performClick();
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void balancePayNeedsSmsCodeAndPayPassword() throws Exception {
        login("1003", "6", "3");
        SettlementCenterActivity a = settlement("3006");
        assertEquals("订单号：DM20240503006\n应付金额：¥ 500.00\n账户余额：¥ 800.00 中国工商银行 尾号4567",
                text(a, R.id.settlement_order_info) + " " + text(a, R.id.settlement_bank_cards));
        a.findViewById(R.id.settlement_pay_button).performClick();
        Backend.await(() -> a.findViewById(R.id.settlement_verify_content).isShown());
        String code = Backend.start().sms("13800000006");
        type(a, R.id.settlement_sms_code, code);
        type(a, R.id.settlement_pay_password, "111111");
        toast(a, R.id.settlement_confirm_button, "支付密码错误");
        type(a, R.id.settlement_sms_code, "wrong");
        type(a, R.id.settlement_pay_password, "123456");
        toast(a, R.id.settlement_confirm_button, "验证码错误");
        type(a, R.id.settlement_sms_code, code);
        a.findViewById(R.id.settlement_confirm_button).performClick();
        Backend.await(a::isFinishing);
        assertEquals(200, shadowOf(a).getResultCode());
        Activity done = Robolectric.buildActivity(com.Brirovo.DaMiYinApp.activity.GenerateOrderActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("订单号：DM20240503006\n已支付：¥ 500.00", text(done, R.id.list_text_view));
        assertTrue(state("users").contains("\"usablemoney\":\"300.00\""));
        assertTrue(state("users").contains("订单支付 DM20240503006"));
        assertTrue(act("order", "act=pay_way&order_id=3006").contains("订单已支付或已取消"));
    }

    @Test
    public void shortBalanceIsRefusedAndAlipayWeChatLeaveTheOrderUnpaid() throws Exception {
        login("1004", "7", "0");
        SettlementCenterActivity a = settlement("3008");
        toast(a, R.id.settlement_pay_button, "余额不足，请选择其他支付方式");
        RadioGroup ways = a.findViewById(R.id.settlement_pay_way_group);
        for (int i = 1; i <= 2; i++) {
            ShadowToast.reset();
            ways.check(ways.getChildAt(i).getId());
            toast(a, R.id.settlement_pay_button, "支付未完成，订单仍待付款");
        }
        assertTrue(act("order", "act=pay_way&order_id=3008").contains("\"order_amount\":\"1000.00\""));
    }

    private static ReceiveMoneyActivity money(String channel) throws Exception {
        HomeChannelInfoBean bean = new Gson().fromJson(channel, HomeChannelInfoBean.class);
        return Robolectric.buildActivity(ReceiveMoneyActivity.class, new Intent().putExtra("channel_info", (Parcelable) bean)).setup().get();
    }

    @Test
    public void collectMoneySendsALinkOrShowsItsQrCode() throws Exception {
        login("1004", "7", "0");
        ReceiveMoneyActivity a = money("{\"name\":\"收款\",\"type\":\"1\",\"receiveMoney\":true}");
        GridView grid = a.findViewById(R.id.receive_money_type_grid_view);
        Backend.await(() -> grid.getCount() == 4);
        grid.getAdapter().getView(3, null, grid).performClick(); // 设计费
        type(a, R.id.receive_money_phone, "13800000003");
        type(a, R.id.receive_money_user, "华印");
        type(a, R.id.receive_money_number, "0");
        toast(a, R.id.receive_money_send_button, "金额超出上限");
        ShadowToast.reset();
        type(a, R.id.receive_money_number, "100000000");
        assertEquals("金额超出上限", ShadowToast.getTextOfLatestToast());
        type(a, R.id.receive_money_number, "88.5");
        a.findViewById(R.id.receive_money_send_button).performClick();
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).matches("陈客户向您收款\n收款 ¥88.50\nhttp.*/pay\\?from=1004&phone=13800000003"));
        assertTrue(state("users").contains("\"order_type\":\"4\""));

        a.findViewById(R.id.receive_money_preview_button).performClick();
        Backend.await(() -> a.getSupportFragmentManager().findFragmentByTag("receive_money_qr_code") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("receive_money_qr_code")).getDialog().isShowing());
    }

    @Test
    public void payAUserAfterNameCheckOrInviteAnUnregisteredOne() throws Exception {
        login("1005", "0", "1"); // never paid 1001 or 1003
        ReceiveMoneyActivity a = money("{\"name\":\"付款\",\"type\":\"2\",\"payMoney\":true}");
        type(a, R.id.receive_money_phone, "13800000006");
        Backend.await(() -> "*业务".equals(text(a, R.id.receive_money_user)));
        type(a, R.id.receive_money_phone, "13800000003");
        Backend.await(() -> "******公司".equals(text(a, R.id.receive_money_user)));
        a.findViewById(R.id.receive_money_user_check_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CommonDialog")).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.check_user_full_name_input_edit)).setText("华印纸业有限");
        assertTrue(click(dialog, "确定"));
        assertEquals("姓名校验成功 华印纸业有限公司", ShadowToast.getTextOfLatestToast() + " " + text(a, R.id.receive_money_user));
        type(a, R.id.receive_money_number, "100");
        a.findViewById(R.id.pay_money_button_pay).performClick();
        Backend.await(a::isFinishing);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals("SettlementCenterActivity 3011 orderpayment", pay.getComponent().getClassName().replaceAll(".*\\.", "")
                + " " + pay.getStringExtra("orderid") + " " + pay.getStringExtra("mComeFrom"));

        ReceiveMoneyActivity invite = money("{\"name\":\"付款\",\"type\":\"2\",\"payMoney\":true}");
        type(invite, R.id.receive_money_phone, "13900000000");
        Backend.await(() -> invite.findViewById(R.id.pay_money_share_type_select_content).isShown());
        type(invite, R.id.receive_money_number, "100");
        toast(invite, R.id.pay_money_button_share, "请选择好友类型");
        invite.findViewById(R.id.pay_money_share_type_supplier_content).performClick();
        invite.findViewById(R.id.pay_money_button_share).performClick();
        Backend.await(() -> shadowOf(invite).peekNextStartedActivity() != null);
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("phone=13900000000&type=3"));
    }
}

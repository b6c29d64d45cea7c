/*
 * Drives the balance-withdrawal and plain withdrawal screens under Robolectric, signing in with
 * Wallet.loginSalesman at the start of each test. The helpers chain together: open builds the
 * screen and waits for its two loads, and pickCard goes out to the card list and feeds the chosen
 * card back. submit types an amount, asks for the SMS code and reads it back from Backend to type
 * it right or deliberately wrong. Backend keeps balance and quota across screens within a test, so
 * later expected figures follow from earlier withdrawals.
 */
package com.Brirovo.DaMiYinApp.module.asset;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.BankCardListActivity;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.BalanceWithdrawalActivity;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.WithdrawActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.WebBrowserActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.Brirovo.DaMiYinApp.module.asset.Wallet.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BalanceWithdrawalActivityTest {
    /**
     * Same phone that loginSalesman signs in with, so Backend.sms(PHONE) returns the code sent for
     * this user's withdrawals.
     */
    private static final String PHONE = "13800000006";

    @After
    public void tearDown() {
        // Clears the static login flag that Wallet.login sets, so it does not leak into later
        // tests.
        AppParams.IS_LOGIN = false;
    }

    /** Opens the screen and waits for both loads (withdrawable amount and cards). */
    private static BalanceWithdrawalActivity open() throws Exception {
        // setup() runs the lifecycle up to resume, which starts both loads. The balance text
        // gaining the currency sign marks the first reply, and awaitLoaded covers the second.
        BalanceWithdrawalActivity w = Robolectric.buildActivity(BalanceWithdrawalActivity.class).setup().get();
        awaitText(w, R.id.cash_withdrawal_balance, "¥");
        awaitLoaded();
        return w;
    }

    /** Waits until the merged loading dialog closes: both replies are in. */
    private static void awaitLoaded() throws Exception {
        // A null latest dialog also counts as loaded, so a screen that never showed one still
        // passes the wait.
        Backend.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    /** Opens the card list from the view and taps the first card once it is loaded. */
    private static BankCardListActivity tapFirstCard(BalanceWithdrawalActivity w, int viewId) throws Exception {
        // Before a pick, the empty slot bank_card_noll_item_view opens the list. After a pick, the
        // card row bank_card_item_view does.
        w.findViewById(viewId).performClick();
        BankCardListActivity list = next(w, BankCardListActivity.class);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.bank_card_list_view)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the count is
        // read from the inner adapter. 2 is the one seeded card plus the add-card row.
        Backend.await(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 2);
        ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, null)
                .findViewById(R.id.bank_card_item_view).performClick();
        // The list is returned so callers can either feed its result back (pickCard) or check that
        // it stayed open for a used-up card (refusedWhenOver).
        return list;
    }

    /** Picks the first card from the card list, as the user would. */
    private static void pickCard(BalanceWithdrawalActivity w) throws Exception {
        // returnResult delivers the list's result intent to the withdrawal screen. The second wait
        // covers any loading dialog the pick opens before the card row is checked.
        returnResult(w, tapFirstCard(w, R.id.bank_card_noll_item_view));
        awaitLoaded();
        assertEquals(View.VISIBLE, w.findViewById(R.id.bank_card_item_view).getVisibility());
    }

    /** Submits the amount, then types the SMS code that the phone received (or a wrong one). */
    private static void submit(BalanceWithdrawalActivity w, String amount, boolean rightCode) throws Exception {
        type(w, R.id.bank_card_charge_money_num, amount);
        w.findViewById(R.id.bank_card_charge_submit_button).performClick();
        // Both conditions must hold: the send button disabled after sending, and a code recorded
        // for PHONE. This way the code read next is the one just sent.
        Backend.await(() -> w.findViewById(R.id.telephone_sms_send_button).isEnabled() == false
                && Backend.start().sms(PHONE) != null);
        String code = Backend.start().sms(PHONE);
        // A wrong code is "000000" unless that happens to be the real one, then "111111", so it
        // can never match by chance.
        type(w, R.id.telephone_sms_edit_view, rightCode ? code : ("000000".equals(code) ? "111111" : "000000"));
    }

    /** Amount rules, a wrong SMS code, a withdrawal that deducts balance and quota, help. */
    @Test
    public void withdrawToCard() throws Exception {
        loginSalesman();
        BalanceWithdrawalActivity w = open();
        // Seeded withdrawable amount is 600.
        assertEquals("可提现余额 ¥600.00", text(w, R.id.cash_withdrawal_balance));
        // Submitting with no card picked only toasts a request to choose a card.
        w.findViewById(R.id.bank_card_charge_submit_button).performClick();
        awaitToast("请选择银行卡");
        pickCard(w);
        // The seeded card's daily quota of 500 is below the 600 balance, so it is the day's cap.
        assertEquals("当天还可提现 ¥500.00", text(w, R.id.can_also_withdraw_cash_on_the_same_day));

        // 700 is cut back to the cap 500.00, the smaller of 600 and 500, and the over-limit toast
        // follows.
        type(w, R.id.bank_card_charge_money_num, "700");
        assertEquals("500.00", text(w, R.id.bank_card_charge_money_num));
        awaitToast("本次提现已超额，请更改金额或换其他银行卡");
        // Extra decimals are dropped, not rounded: 12.345 becomes 12.34, not 12.35.
        type(w, R.id.bank_card_charge_money_num, "12.345");
        assertEquals("12.34", text(w, R.id.bank_card_charge_money_num));
        // The full-amount button fills in the same 500.00 cap.
        w.findViewById(R.id.bank_card_full_amount).performClick();
        assertEquals("500.00", text(w, R.id.bank_card_charge_money_num));
        // An empty amount and a zero amount are each refused with their own string resource.
        type(w, R.id.bank_card_charge_money_num, "");
        w.findViewById(R.id.bank_card_charge_submit_button).performClick();
        awaitToast(w.getString(R.string.please_enter_the_amount_of_cash));
        type(w, R.id.bank_card_charge_money_num, "0.00");
        w.findViewById(R.id.bank_card_charge_submit_button).performClick();
        awaitToast(w.getString(R.string.the_amount_of_cash_raised_cannot_be_0));

        // After a wrong code the alert stays visible, so the right code is typed into the same
        // dialog without submitting again.
        submit(w, "200", false);
        awaitToast("验证码错误");
        assertEquals(View.VISIBLE, w.findViewById(R.id.common_alert_content_view).getVisibility());
        type(w, R.id.telephone_sms_edit_view, Backend.start().sms(PHONE));
        Backend.await(() -> w.findViewById(R.id.bind_bank_card_success_content_view).getVisibility() == View.VISIBLE);
        assertTrue(text(w, R.id.bank_card_item_success_cardmessage_view).contains("200.00"));

        // A new screen reloads from Backend: balance 600 − 200 = 400, and card quota 500 − 200 =
        // 300.
        BalanceWithdrawalActivity again = open();
        assertEquals("可提现余额 ¥400.00", text(again, R.id.cash_withdrawal_balance));
        pickCard(again);
        assertEquals("当天还可提现 ¥300.00", text(again, R.id.can_also_withdraw_cash_on_the_same_day));

        // On this screen the toolbar button opens the deposit help page in WebBrowserActivity
        // through a "url" extra.
        again.findViewById(R.id.my_common_toolbar_finish_button).performClick();
        Intent help = shadowOf(again).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("url").endsWith("/files/deposit_help.html"));
    }

    /** The stand-in refuses over the balance, then over the card's quota; a used-up card cannot be picked. */
    @Test
    public void refusedWhenOver() throws Exception {
        loginSalesman();
        // Both screens are opened and given a card before any withdrawal, so stale still shows 600
        // and 500 when first spends.
        BalanceWithdrawalActivity first = open();
        pickCard(first);
        BalanceWithdrawalActivity stale = open();
        pickCard(stale);
        // first takes 500: balance 600 → 100 and quota 500 → 0.
        submit(first, "500", true);
        Backend.await(() -> first.findViewById(R.id.bind_bank_card_success_content_view).getVisibility() == View.VISIBLE);

        // 300 passes stale's local cap of 500 but exceeds the real 100 balance. dialogText joins
        // title and message with '|'.
        submit(stale, "300", true);
        Backend.await(() -> dialogText(stale, "CommonDialog").contains("错误提示|提现金额超过可提现余额"));
        clickDialogButton(stale, "CommonDialog");
        // After the dialog is dismissed, stale shows quota 0 at once. The balance of 100 is
        // awaited because it arrives with a later reply.
        assertEquals("当天还可提现 ¥0.00", text(stale, R.id.can_also_withdraw_cash_on_the_same_day));
        Backend.await(() -> text(stale, R.id.cash_withdrawal_balance).equals("可提现余额 ¥100.00"));

        // 50 fits in the 100 balance, but the card has 0 left, so the refusal names the card's
        // quota.
        submit(stale, "50", true);
        Backend.await(() -> dialogText(stale, "CommonDialog").contains("提现金额超过该卡今日剩余额度"));
        clickDialogButton(stale, "CommonDialog");
        // Tapping the used-up card leaves the list open and shows the limit-full toast.
        assertFalse(tapFirstCard(stale, R.id.bank_card_item_view).isFinishing());
        awaitToast(stale.getString(R.string.bank_card_limit_full));
    }

    /** The plain withdrawal screen shows the withdrawable amount and deducts a submitted amount. */
    @Test
    public void plainWithdraw() throws Exception {
        loginSalesman();
        // WithdrawActivity uses the shared asset_form ids. The fresh login resets the withdrawable
        // amount to 600.
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        awaitText(w, R.id.asset_form_text, "可提现余额 ¥600.00");
        type(w, R.id.asset_form_input, "700");
        w.findViewById(R.id.asset_form_submit).performClick();
        // 700 exceeds 600 and is refused. 100 is then deducted, leaving 500.
        awaitToast("提现金额超过可提现余额");
        type(w, R.id.asset_form_input, "100");
        w.findViewById(R.id.asset_form_submit).performClick();
        awaitText(w, R.id.asset_form_text, "可提现余额 ¥500.00");
    }
}

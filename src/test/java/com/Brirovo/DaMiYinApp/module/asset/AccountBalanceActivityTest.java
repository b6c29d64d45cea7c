/*
 * Drives the account balance screen under Robolectric, checking the amounts shown, which views
 * each login and app flag reveals, and where each button and grid cell leads. Logins and screen
 * helpers come from the static imports of Wallet, and Backend.await idles the main looper until a
 * condition holds or ten seconds pass. Because AppParams fields are static and shared across
 * tests, tearDown restores the login and customer-app flags that tests flip.
 */
package com.Brirovo.DaMiYinApp.module.asset;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.AboutUsActivity;
import com.Brirovo.DaMiYinApp.activity.DestoonFinanceCharge;
import com.Brirovo.DaMiYinApp.activity.DetailedActivity;
import com.Brirovo.DaMiYinApp.activity.OutstandingOrderActivity;
import com.Brirovo.DaMiYinApp.activity.Withdrawals1Activity;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.module.asset.balance.AccountBalanceActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.BankCardListActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.charge.BankCardChargeActivity;
import com.Brirovo.DaMiYinApp.module.asset.offline.SubmitRechargeVoucherActivity;
import com.Brirovo.DaMiYinApp.module.asset.withdraw.BalanceWithdrawalActivity;
import com.Brirovo.DaMiYinApp.module.pay.verifypassword.VerifyPayPasswordActivity;
import com.Brirovo.DaMiYinApp.module.user.authentication.ACActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.SettingSharedPref;
import com.yanzhenjie.album.Album;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static com.Brirovo.DaMiYinApp.module.asset.Wallet.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountBalanceActivityTest {

    @After
    public void tearDown() {
        AppParams.IS_LOGIN = false;
        AppParams.isCustomerApp = true;
    }

    /**
     * Builds the activity through create, start and resume, then blocks until its balance has
     * loaded.
     */
    private static AccountBalanceActivity open() throws Exception {
        AccountBalanceActivity a = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        awaitLoaded(a);
        return a;
    }

    private static void awaitLoaded(AccountBalanceActivity a) throws Exception {
        // Loaded means the balance text has gained its "¥ " prefix; until then Backend.await keeps
        // idling and fails with "timed out" after ten seconds.
        Backend.await(() -> text(a, R.id.my_balance_text).startsWith("¥ "));
    }

    /**
     * Fires the grid's item-click listener directly, with a null view and the position reused as
     * the id, so no item view has to be laid out.
     */
    private static void clickGrid(Activity a, int gridId, int position) {
        ((GridView) a.findViewById(gridId)).performItemClick(null, position, position);
    }

    /** The stand-in's amounts; supplier and customer-app visibility as written. */
    @Test
    public void balancesAndVisibility() throws Exception {
        loginSalesman();
        AppParams.isCustomerApp = false;
        AccountBalanceActivity a = open();
        assertEquals("¥ 1000.00", text(a, R.id.my_balance_text));
        // The recharge amount here equals balance minus frozen: 1000 − 200 = 800.
        assertEquals("¥ 800.00", text(a, R.id.recharge_amount));
        assertEquals("冻结金额 ¥200.00", text(a, R.id.frozen_amount));
        assertEquals("50.00", text(a, R.id.rice_coin_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.bank_card_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.voucher_supplier).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.voucher_supplier_customer).getVisibility());

        // A second login with the customer-app flag and a fresh open give the customer layout:
        // recharge and bank cards hidden, the customer voucher entry shown.
        login("1001", "13800000003", "3", "1");
        AppParams.isCustomerApp = true;
        a = open();
        assertEquals("¥ 5000.00", text(a, R.id.my_balance_text));
        assertEquals(View.GONE, a.findViewById(R.id.recharge).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bank_card_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.voucher_supplier_customer).getVisibility());
    }

    /** Not certified → certification; pay password wrong then right → withdrawal; the flag skips it on this screen only. */
    @Test
    public void withdrawGates() throws Exception {
        login("1004", "13800000007", "7", "0");
        AccountBalanceActivity a = open();
        // With this login, withdraw leads to certification instead, with extra mark "5".
        a.findViewById(R.id.withdraw).performClick();
        Intent ac = shadowOf(a).getNextStartedActivity();
        assertEquals(ACActivity.class.getName(), ac.getComponent().getClassName());
        assertEquals("5", ac.getStringExtra("mark"));

        loginSalesman();
        // With the pay-password flag set, withdraw first opens password verification.
        SettingSharedPref.getInstance().setSetPayPassword(true);
        a = open();
        a.findViewById(R.id.withdraw).performClick();
        VerifyPayPasswordActivity verify = next(a, VerifyPayPasswordActivity.class);
        type(verify, R.id.asset_form_input, "111111");
        verify.findViewById(R.id.asset_form_submit).performClick();
        // A wrong password shows a toast and leaves the verify screen open for another try.
        awaitToast("支付密码错误");
        assertFalse(verify.isFinishing());
        type(verify, R.id.asset_form_input, "123456");
        verify.findViewById(R.id.asset_form_submit).performClick();
        Backend.await(verify::isFinishing);
        // Handing the verify result back sets isVerifyPayPasswordSuccess and launches the
        // withdrawal screen.
        returnResult(a, verify);
        assertTrue(a.isVerifyPayPasswordSuccess);
        assertEquals(BalanceWithdrawalActivity.class.getName(), started(a));

        // The success flag lives on this activity instance, so a second tap goes straight to
        // withdrawal while a newly opened screen asks for the password again.
        a.findViewById(R.id.withdraw).performClick();
        assertEquals(BalanceWithdrawalActivity.class.getName(), started(a));
        a = open();
        a.findViewById(R.id.withdraw).performClick();
        assertEquals(VerifyPayPasswordActivity.class.getName(), started(a));
    }

    /** Frozen amount → notice → unpaid orders; instructions; fund detail lists the stand-in's moves. */
    @Test
    public void frozenInstructionsAndDetail() throws Exception {
        loginSalesman();
        AccountBalanceActivity a = open();
        a.findViewById(R.id.frozen_amount).performClick();
        // Tapping the frozen amount opens a dialog whose button leads to the unpaid-order list.
        clickDialogButton(a, "");
        assertEquals(OutstandingOrderActivity.class.getName(), started(a));

        a.findViewById(R.id.recharge_and_payment_instructions).performClick();
        AboutUsActivity about = next(a, AboutUsActivity.class);
        assertEquals(a.getString(R.string.recharge_instructions), text(about, R.id.asset_form_text));

        a.findViewById(R.id.tv_title2).performClick();
        DetailedActivity detail = next(a, DetailedActivity.class);
        // Detail rows load asynchronously, so awaitText waits for the recharge record line.
        awaitText(detail, R.id.asset_form_text, "2024-04-30 10:00:00  充值  1000.00");
    }

    /** Rice-coin exchange (result 200 reloads, reported as 1; resume reloads too), voucher, transfer account, Alipay unpaid, my cards. */
    @Test
    public void entryGrid() throws Exception {
        login("1001", "13800000003", "3", "1");
        // Keeps the controller so pause and resume can be driven later.
        ActivityController<AccountBalanceActivity> c = Robolectric.buildActivity(AccountBalanceActivity.class).setup();
        AccountBalanceActivity a = c.get();
        awaitLoaded(a);
        clickGrid(a, R.id.recharge_entrance_view, 0);
        Withdrawals1Activity exchange = next(a, Withdrawals1Activity.class);
        // In the customer grid, cell 0 is the coin exchange, showing 4500 available and 120 coins.
        awaitText(exchange, R.id.asset_form_text, "可用余额 ¥4500.00，大米币 120.00");
        type(exchange, R.id.asset_form_input, "100");
        exchange.findViewById(R.id.asset_form_submit).performClick();
        Backend.await(exchange::isFinishing);
        assertEquals(200, shadowOf(exchange).getResultCode());
        c.pause().resume();
        // Resuming reloads the screen: exchanging 100 turns 120 coins into 220 and the 5000
        // balance into 4900.
        awaitText(a, R.id.rice_coin_text, "220.00");
        assertEquals("¥ 4900.00", text(a, R.id.my_balance_text));
        returnResult(a, exchange);
        // Passing the exchange's result 200 back makes the balance screen set its own result to 1.
        assertEquals(1, shadowOf(a).getResultCode());
        clickGrid(a, R.id.recharge_entrance_view, 1);
        assertEquals(BankCardListActivity.class.getName(), started(a));

        loginSalesman();
        AppParams.isCustomerApp = false;
        // The online-pay flag is set only across setup, so the grid built then has the Alipay
        // charge at cell 0; tearDown does not reset this flag, hence the manual clear.
        AppParams.isShowOnlinePay = true;
        c = Robolectric.buildActivity(AccountBalanceActivity.class).setup();
        a = c.get();
        awaitLoaded(a);
        AppParams.isShowOnlinePay = false;
        clickGrid(a, R.id.recharge_entrance_view, 0);
        DestoonFinanceCharge alipay = next(a, DestoonFinanceCharge.class);
        type(alipay, R.id.asset_form_input, "100");
        alipay.findViewById(R.id.asset_form_submit).performClick();
        // The Alipay charge reports unpaid with a toast and leaves RESULT_CANCELED as its result.
        awaitToast(a.getString(R.string.alipay_charge_unpaid));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(alipay).getResultCode());

        // Cell 1 opens the transfer account page; awaitText waits for its account number to load.
        clickGrid(a, R.id.recharge_entrance_view, 1);
        BankCardChargeActivity transfer = next(a, BankCardChargeActivity.class);
        awaitText(transfer, R.id.asset_form_text, "110060123018000123456");

        clickGrid(a, R.id.recharge_entrance_view, 2);
        SubmitRechargeVoucherActivity voucher = next(a, SubmitRechargeVoucherActivity.class);
        type(voucher, R.id.asset_form_input, "300");
        voucher.findViewById(R.id.asset_form_submit).performClick();
        // Submitting without an image is refused with a toast.
        awaitToast(a.getString(R.string.recharge_voucher_no_image));
        voucher.findViewById(R.id.asset_form_pick).performClick();
        // An empty temp .png whose path is returned as the album pick, under the same extra key
        // that Album uses.
        File image = File.createTempFile("voucher", ".png");
        Intent picked = new Intent().putStringArrayListExtra(Album.KEY_OUTPUT_IMAGE_PATH_LIST,
                new ArrayList<>(Collections.singletonList(image.getPath())));
        // Feeds the picker result back for the intent that the pick button started.
        shadowOf(voucher).receiveResult(shadowOf(voucher).getNextStartedActivity(), Activity.RESULT_OK, picked);
        voucher.findViewById(R.id.asset_form_submit).performClick();
        awaitToast("凭证已提交，等待审核");
        assertTrue(voucher.isFinishing());
        // Cell 0 of the bank card grid opens the card list.
        clickGrid(a, R.id.bank_card_grid, 0);
        assertEquals(BankCardListActivity.class.getName(), started(a));
    }
}

/*
 * Exercises the bank card list and card binding screens under Robolectric, each test starting from
 * Wallet.login. Screens open the way the app opens them: a bare host Activity calls the screen's
 * static open, and Wallet.next builds the started screen from the recorded intent. adapter unwraps
 * the pull-to-refresh wrapper so counts and items refer to the list's own data, whose last row is
 * the add-card row. Results come back either through Wallet.returnResult or through
 * BindBankCardActivity.parseBankCardInfo on a finished screen's result intent.
 */
package com.Brirovo.DaMiYinApp.module.asset;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.BankCardListActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.bind.BindBankCardActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.bind.bean.BankCardCheckInfoBean;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.edit.EditBankCardActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.help.BindBankCardHelpActivity;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.selectbank.SelectBankActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.Brirovo.DaMiYinApp.module.asset.Wallet.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankCardListActivityTest {

    @After
    public void tearDown() {
        // Clears the static login flag so it does not carry into other tests.
        AppParams.IS_LOGIN = false;
    }

    /**
     * A plain Activity stands as the caller, so the intent a screen's open() starts can be read
     * from it.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static BankCardListActivity list(boolean isSelect) throws Exception {
        Activity host = host();
        // With isSelect true, tapping a ready card finishes the list with that card as its result.
        // With false, a tap opens the card's details.
        BankCardListActivity.open(host, isSelect, null);
        return next(host, BankCardListActivity.class);
    }

    private static Adapter adapter(BankCardListActivity a) {
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.bank_card_list_view)).getRefreshableView();
        Adapter ad = lv.getAdapter();
        // Falls back to the raw adapter when the list adds no header wrapper.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    private static void awaitRows(BankCardListActivity a, int count) throws Exception {
        // The count includes the add-card row, so one card gives 2 rows.
        Backend.await(() -> adapter(a).getCount() == count);
    }

    private static View row(BankCardListActivity a, int position, int viewId) {
        // Builds a new row view with no convertView and no parent on each call, then clicks act
        // through that row's listeners.
        return adapter(a).getView(position, null, null).findViewById(viewId);
    }

    /**
     * from goes to BindBankCardActivity.open. 0 is what the add row sends, and 4 lets a
     * withdrawal-only card through in cardCheckRefusals.
     */
    private static BindBankCardActivity bind(int from) {
        Activity host = host();
        BindBankCardActivity.open(host, from);
        return next(host, BindBankCardActivity.class);
    }

    /** Types a card and asks for its type check. */
    private static void check(BindBankCardActivity b, String name, String number) {
        type(b, R.id.bank_card_account_name_edit_view, name);
        type(b, R.id.bank_card_number_edit_view, number);
        // The check reply arrives later, so callers wait on the filled text or a dialog.
        b.findViewById(R.id.bind_bank_card_check_button).performClick();
    }

    /** Cards and the add row, help, details and unbind, re-sign, pick for withdrawal, city save. */
    @Test
    public void manageCards() throws Exception {
        loginSalesman();
        BankCardListActivity a = list(false);
        // The salesman's one card plus the add row.
        awaitRows(a, 2);
        a.findViewById(R.id.bank_card_helper_view).performClick();
        assertEquals(BindBankCardHelpActivity.class.getName(), started(a));
        row(a, 1, R.id.bank_card_item_add_view).performClick();
        // The add row starts binding with from 0. The -1 default would show if the extra were
        // missing.
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("bind_bank_card_from_key", -1));

        // Outside select mode, the card row opens EditBankCardActivity, which shows bank, card
        // type and remaining quota 500.
        row(a, 0, R.id.bank_card_item_view).performClick();
        EditBankCardActivity edit = next(a, EditBankCardActivity.class);
        awaitText(edit, R.id.asset_form_text, "中国工商银行 借记卡");
        assertTrue(text(edit, R.id.asset_form_text).contains("今日剩余额度：¥500.00"));
        // Submitting on the edit screen removes the card. Once its result reaches the list, only
        // the add row remains.
        edit.findViewById(R.id.asset_form_submit).performClick();
        Backend.await(edit::isFinishing);
        returnResult(a, edit);
        awaitRows(a, 1);

        // User 1001 has a card needing re-authorisation. Its status button reopens binding with
        // the bank filled in and the number field locked.
        login("1001", "13800000003", "3", "1");
        a = list(false);
        awaitRows(a, 2);
        row(a, 0, R.id.bank_card_status_ub_authorisation).performClick();
        BindBankCardActivity resign = next(a, BindBankCardActivity.class);
        awaitText(resign, R.id.bank_card_info_name_view, "招商银行");
        assertFalse(resign.findViewById(R.id.bank_card_number_edit_view).isEnabled());

        a = list(true);
        awaitRows(a, 2);
        // In select mode, an empty bean and a null bean are both ignored without finishing the
        // list.
        a.onBankCardClick(0, new BankCardDataBean());
        a.onBankCardClick(0, null);
        assertFalse(a.isFinishing());
        // Tapping the first card with no address opens the "AddressSelect" picker. Province 0 and
        // its first city are saved to the card, giving city id 110100 once the reply updates the
        // item.
        row(a, 0, R.id.bank_card_item_view).performClick();
        pickCity(a, 0);
        BankCardListActivity picked = a;
        Backend.await(() -> !((BankCardDataBean) adapter(picked).getItem(0)).isAddressEmpty());
        assertEquals("110100", ((BankCardDataBean) adapter(a).getItem(0)).getCityId());
        // With the address now set, the same tap finishes the list and puts the card in the result
        // intent.
        row(a, 0, R.id.bank_card_item_view).performClick();
        assertTrue(a.isFinishing());
        BankCardDataBean card = BindBankCardActivity.parseBankCardInfo(shadowOf(a).getResultIntent());
        assertEquals("6225880100009876", card.getCardNumber());
    }

    /** A personal card is checked, signed by SMS and confirmed; it then shows with quick pay open. */
    @Test
    public void bindPersonalCard() throws Exception {
        loginSalesman();
        BindBankCardActivity b = bind(0);
        // The check reply fills in the bank name and the holder's ID number.
        check(b, "王业务", "6222020200005555");
        awaitText(b, R.id.bank_card_info_name_view, "中国工商银行");
        assertEquals("110101199001011237", text(b, R.id.user_card_number_edit_view));
        type(b, R.id.telephone_edit_view, "13800000006");
        b.findViewById(R.id.telephone_sms_send_button).performClick();
        Backend.await(() -> Backend.start().sms("13800000006") != null);
        // Same wrong-code rule as the withdrawal tests. The error dialog is dismissed through its
        // last text view, then the real code is entered.
        type(b, R.id.telephone_sms_edit_view, "000000".equals(Backend.start().sms("13800000006")) ? "111111" : "000000");
        b.findViewById(R.id.bind_bank_card_submit_button).performClick();
        Backend.await(() -> dialogText(b, "CommonDialog").contains("验证码错误"));
        clickDialogButton(b, "CommonDialog");
        type(b, R.id.telephone_sms_edit_view, Backend.start().sms("13800000006"));
        b.findViewById(R.id.bind_bank_card_submit_button).performClick();
        Backend.await(() -> b.findViewById(R.id.bind_bank_card_success_content_view).getVisibility() == View.VISIBLE);

        BankCardListActivity a = list(false);
        // Old card, new card and the add row. The new card sits at index 1 with its authorisation
        // flag set.
        awaitRows(a, 3);
        assertTrue(((BankCardDataBean) adapter(a).getItem(1)).isAuthoritation());
    }

    /** Refusals by error_type (unknown, not handed back; bound by another); 7 refused for binding but let through inside a withdrawal. */
    @Test
    public void cardCheckRefusals() throws Exception {
        loginSalesman();
        // An unrecognised number gets an error dialog. Backing out leaves no card in the result,
        // so parseBankCardInfo returns null.
        BindBankCardActivity b = bind(3);
        check(b, "王业务", "9999999999999");
        Backend.await(() -> dialogText(b, "CommonDialog").contains("无法识别该银行卡"));
        b.onBackPressed();
        assertNull(BindBankCardActivity.parseBankCardInfo(shadowOf(b).getResultIntent()));

        BindBankCardActivity other = bind(0);
        // A card bound to another account is refused, and the submit button is hidden.
        check(other, "王业务", "6225880100009876");
        Backend.await(() -> dialogText(other, "CommonDialog").contains("该银行卡已被其他账号绑定"));
        assertEquals(View.GONE, other.findViewById(R.id.bind_bank_card_submit_button).getVisibility());

        BindBankCardActivity postal = bind(0);
        // From 0, this postal card is refused as withdrawal-only. With from 4, the same number is
        // accepted.
        check(postal, "王业务", "6217990000001111");
        Backend.await(() -> dialogText(postal, "CommonDialog").contains("仅可用于提现"));
        assertEquals(View.GONE, postal.findViewById(R.id.bind_bank_card_submit_button).getVisibility());

        BindBankCardActivity withdrawal = bind(4);
        check(withdrawal, "王业务", "6217990000001111");
        awaitText(withdrawal, R.id.bank_card_info_name_view, "中国邮政储蓄银行");
        assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.bind_bank_card_submit_button).getVisibility());
        withdrawal.findViewById(R.id.user_card__opening_an_account_content_view).performClick();
        // Province 1's first city gives 310100. With from 4, submit finishes with the card as
        // result instead of showing a success view.
        pickCity(withdrawal, 1);
        withdrawal.findViewById(R.id.bind_bank_card_submit_button).performClick();
        Backend.await(withdrawal::isFinishing);
        BankCardDataBean card = BindBankCardActivity.parseBankCardInfo(shadowOf(withdrawal).getResultIntent());
        assertEquals("310100", card.getCityId());

        BindBankCardActivity credit = bind(4);
        check(credit, "王业务", "4367420000001111");
        awaitText(credit, R.id.bank_card_info_name_view, "中国建设银行");
        // For this credit card, expiry and CVV2 are typed. A name changed after the check is the
        // one carried in the result.
        type(credit, R.id.bank_card_account_name_edit_view, "王小业");
        type(credit, R.id.bank_card_end_time_edit_view, "12/30");
        type(credit, R.id.bank_card_cvv2_edit_view, "123");
        credit.findViewById(R.id.bind_bank_card_submit_button).performClick();
        Backend.await(credit::isFinishing);
        assertEquals("王小业", BindBankCardActivity.parseBankCardInfo(shadowOf(credit).getResultIntent()).getAccountName());

        Parcel parcel = Parcel.obtain();
        new Gson().fromJson("{\"bid\":\"5001\"}", BankCardCheckInfoBean.class).writeToParcel(parcel, 0);
        // Rewinds the parcel so the read starts at the written data. The JSON key bid comes back
        // through getId.
        parcel.setDataPosition(0);
        assertEquals("5001", BankCardCheckInfoBean.CREATOR.createFromParcel(parcel).getId());
    }

    /** A company account with its bank from the stand-in's list and a province/city, stored on Save. */
    @Test
    public void bindCompanyAccount() throws Exception {
        loginSalesman();
        BindBankCardActivity b = bind(0);
        // A company account picks its bank from SelectBankActivity, which loads 4 banks. Item 1
        // gives the bank name shown after returnResult.
        b.findViewById(R.id.company_account).performClick();
        type(b, R.id.bank_card_account_name_edit_view, "大米印公司");
        type(b, R.id.bank_card_number_edit_view, "12345678901");
        b.findViewById(R.id.bank_card_bank_name_select_view).performClick();
        SelectBankActivity select = next(b, SelectBankActivity.class);
        ListView banks = select.findViewById(R.id.asset_form_list);
        Backend.await(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 4);
        banks.performItemClick(null, 1, 1);
        returnResult(b, select);
        assertEquals("招商银行", text(b, R.id.bank_card_bank_name_select_view));
        b.findViewById(R.id.user_card__opening_an_account_content_view).performClick();
        pickCity(b, 0);
        // Company accounts are stored with the save button, not the submit button.
        b.findViewById(R.id.button_save_finish_button).performClick();
        Backend.await(() -> b.findViewById(R.id.bind_bank_card_success_content_view).getVisibility() == View.VISIBLE);

        BankCardListActivity a = list(false);
        // The company account is at index 1, between the seeded card and the add row, with its
        // public-account flag set.
        awaitRows(a, 3);
        BankCardDataBean company = (BankCardDataBean) adapter(a).getItem(1);
        assertEquals("大米印公司", company.getAccountName());
        assertTrue(company.isPublicAccounts());
    }
}

/*
 * Robolectric tests of the certification flow: ACActivity's status page, the supplier form that
 * fills itself from a licence image, the broker form and the agreement page. Each test writes a
 * seeded account into UserSharedPref with an empty status. openAc then waits until a non-empty
 * status has been stored, so that status can be asserted with the page. Pages are compared as
 * flattened text built by texts() from the visible views. Licence images are PNG files whose text
 * chunks carry the fields and are returned through the album picker result; a successful
 * submission finishes the form, and its result goes back to the status page.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.MyApplication;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.AgreementActivity;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.module.user.authentication.verify.broker.ACAgentActivity;
import com.Brirovo.DaMiYinApp.module.user.authentication.verify.supplier.SupplierCertificationActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.google.gson.JsonElement;
import com.yanzhenjie.album.Album;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certification: status per account and app, supplier form with OCR, broker form, agreement. */
@RunWith(RobolectricTestRunner.class)
public class ACActivityTest {
    /**
     * Same order as the values in the expected OCR string, so the joined field texts can be
     * compared in one assertion.
     */
    private static final int[] SUPPLIER_FIELDS = {R.id.ed_text1, R.id.ed_text2, R.id.company_info_type,
            R.id.company_info_registered_capital, R.id.company_info_date_of_establishment,
            R.id.company_info_operating_period, R.id.company_info_business, R.id.ed_text3, R.id.ed_text5};

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        AppParams.IS_LOGIN = true;
        // setUp sets this flag for every test, so tests that switch to the customer app need no
        // cleanup.
        AppParams.isCustomerApp = false;
    }

    @After
    public void tearDown() {
        AppParams.IS_LOGIN = false;
    }

    /** A seeded account as the login saves it, with no cached status. */
    private static void login(String userId, String type, String phone, boolean natureReg) {
        // Clearing the status makes the page fetch it again instead of using a cached value.
        UserSharedPref user = UserSharedPref.getInstance();
        user.setUserId(userId);
        user.setUserType(type);
        user.setMobilePhone(phone);
        user.setNatureReg(natureReg);
        user.setStatus("");
    }

    /** ACActivity once the stand-in's status has arrived. */
    private static ACActivity openAc(String mark) throws Exception {
        // Cleared again here so the wait below ends only after this activity has stored a fresh
        // status.
        UserSharedPref.getInstance().setStatus("");
        ACActivity ac = Robolectric.buildActivity(ACActivity.class, new Intent().putExtra("mark", mark)).setup().get();
        Backend.await(() -> !UserSharedPref.getInstance().getStatus().isEmpty());
        return ac;
    }

    /** Texts of the shown text views ("!" after a disabled one). */
    private static String texts(View view) {
        // Hidden views and everything inside them add nothing; any TextView, EditText and Button
        // included, ends the descent. A disabled pending label, for example, gives its text
        // followed by "!|".
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + (view.isEnabled() ? "|" : "!|");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static String page(Activity a) {
        return texts(a.findViewById(R.id.base_content_container));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checks the target class first, so a wrong navigation fails here instead of building the
        // wrong screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles the main looper so work posted by the click runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A PNG whose text entries hold the given keys and values. */
    private static String png(String... keyValues) throws IOException {
        File file = File.createTempFile("licence", ".png");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // Writes the PNG signature, then a tEXt chunk of key, NUL and value for each pair,
            // then an empty IEND chunk, with four zero bytes after each chunk's data.
            out.writeLong(0x89504E470D0A1A0AL);
            // The loop runs to the length inclusive: two pairs write tEXt at i = 0 and 2 and IEND
            // at i = 4, and no arguments write IEND alone. An odd count would overrun the array.
            for (int i = 0; i <= keyValues.length; i += 2) {
                byte[] data = i < keyValues.length ? (keyValues[i] + "\0" + keyValues[i + 1]).getBytes(StandardCharsets.UTF_8) : new byte[0];
                out.writeInt(data.length);
                out.writeBytes(i < keyValues.length ? "tEXt" : "IEND");
                out.write(data);
                out.writeInt(0);
            }
        }
        return file.getPath();
    }

    /** Picks the image through the Album stand-in and waits for the OCR's answer. */
    private static void pickLicence(SupplierCertificationActivity supplier, String path) throws Exception {
        // Snapshots the toast count and the name field; the wait ends on a new toast (no
        // recognition) or a changed name (fields filled).
        int toasts = ShadowToast.shownToastCount();
        String name = ((EditText) supplier.findViewById(R.id.ed_text1)).getText().toString();
        click(supplier, R.id.ivItemAdd);
        // The add button must start a GET_CONTENT request for a result; the path list goes back
        // under Album's output key.
        IntentForResult pick = shadowOf(supplier).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(supplier).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(Album.KEY_OUTPUT_IMAGE_PATH_LIST, new ArrayList<>(Collections.singletonList(path))));
        Backend.await(() -> ShadowToast.shownToastCount() > toasts
                || !name.equals(((EditText) supplier.findViewById(R.id.ed_text1)).getText().toString()));
    }

    private static String submitRefusal(Activity a) {
        // Returns the latest toast without waiting, so it only suits checks that are answered on
        // the main thread.
        click(a, R.id.submit_credentials);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void statusPerSeededAccountAndApp() throws Exception {
        // Columns: user id, user type, phone, natureReg and isCustomerApp; 1003 is checked once in
        // each app.
        Object[][] accounts = {
                {"1001", "3", "13800000003", true, false},
                {"1002", "5", "13800000005", false, false},
                {"1003", "6", "13800000006", true, false},
                {"1003", "6", "13800000006", true, true},
                {"1004", "7", "13800000007", false, true},
                {"1005", "0", "13800000000", true, false},
        };
        for (JsonElement u : Backend.state().getAsJsonArray("users")) {
            // User 1005 is given status 3 in the backend before any page loads.
            if ("1005".equals(u.getAsJsonObject().get("user_id").getAsString())) u.getAsJsonObject().addProperty("status", "3"); // a rejected agent
        }
        List<String> seen = new ArrayList<>();
        for (Object[] a : accounts) {
            login((String) a[0], (String) a[1], (String) a[2], (Boolean) a[3]);
            AppParams.isCustomerApp = (Boolean) a[4];
            String shown = page(openAc("4"));
            // Each entry is the stored status followed by the page text.
            seen.add(UserSharedPref.getInstance().getStatus() + shown);
        }
        // For example, 1003 in the non-customer app sees both entry points with a certify button,
        // while in the customer app it sees only the agent one, with a retry button.
        assertEquals("[1认证状态|供应商|联系客服|, "
                + "2您的认证资料正在审核中，请耐心等待|认证状态|经纪人|待审核!|联系客服|, "
                + "3供应商入驻|去认证|代理商认证|去认证|联系客服|, "
                + "3代理商认证|重新认证|联系客服|, "
                + "0您还未认证，认证后可使用全部功能|认证状态|经纪人|去认证|联系客服|, "
                + "3认证状态|经纪人|重新认证|供应商入驻|去认证|代理商认证|去认证|联系客服|]", seen.toString());

        // the customer-service line asks, then dials
        ACActivity ac = openAc(null);
        // The customer-service line opens a CommonDialog holding the number, cancel and call.
        click(ac, R.id.text_phone);
        DialogFragment dialog = (DialogFragment) ac.getSupportFragmentManager().findFragmentByTag("CommonDialog");
        View dial = dialog.getDialog().getWindow().getDecorView();
        assertEquals("联系客服|4001234567|取消|呼叫|", texts(dial));
        ArrayList<View> call = new ArrayList<>();
        dial.findViewsWithText(call, "呼叫", View.FIND_VIEWS_WITH_TEXT);
        // Call only opens the dialler through ACTION_DIAL with a tel URI; it does not place the
        // call.
        call.get(0).performClick();
        Intent dialer = shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals("tel:4001234567", dialer.getDataString());
    }

    @Test
    public void supplierCertificationFromTheWithdrawGateGoesPending() throws Exception {
        login("1003", "6", "13800000006", true);
        // Mark "5" opens the page as the withdraw gate.
        ACActivity ac = openAc("5");
        // The print tile starts the supplier form for a result.
        click(ac, R.id.tv_ac_print);
        IntentForResult started = shadowOf(ac).getNextStartedActivityForResult();
        SupplierCertificationActivity supplier = open(SupplierCertificationActivity.class, started.intent);
        pickLicence(supplier, png("name", "华彩印务有限公司", "reg_num", "91510100MA6C000001", "type", "有限责任公司",
                "capital", "100万元", "establish_date", "2018-03-01", "valid_period", "长期", "business", "包装装潢印刷",
                "legal_person", "刘华", "address", "成都市武侯区科华北路1号"));
        StringBuilder fields = new StringBuilder();
        for (int id : SUPPLIER_FIELDS) fields.append(((EditText) supplier.findViewById(id)).getText()).append('|');
        assertEquals("华彩印务有限公司|91510100MA6C000001|有限责任公司|100万元|2018-03-01|长期|包装装潢印刷|刘华|成都市武侯区科华北路1号|",
                fields.toString());
        // After recognition the image preview is shown.
        assertEquals(View.VISIBLE, supplier.findViewById(R.id.rlItemShow).getVisibility());

        click(supplier, R.id.agreement_text);
        // The agreement link opens with type "4".
        assertEquals("4", shadowOf(supplier).getNextStartedActivity().getStringExtra("type"));
        // With the agreement unticked, submission is refused.
        assertEquals("请阅读并同意认证协议", submitRefusal(supplier));
        ((CheckBox) supplier.findViewById(R.id.check_pass)).setChecked(true);
        click(supplier, R.id.submit_credentials);
        // The form finishes only after the backend answers, then leaves a toast and RESULT_OK.
        Backend.await(supplier::isFinishing);
        assertEquals("认证资料已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(supplier).getResultCode());

        // back on the status page: the withdraw gate's mark closes it
        shadowOf(ac).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(supplier).getResultIntent());
        // With mark "5", receiving that result finishes the status page.
        assertTrue(ac.isFinishing());
        ACActivity again = openAc(null); // the closing page's own reload may answer first: wait for this one's
        Backend.await(() -> page(again).contains("认证状态"));
        // The new page shows status 2 with a disabled pending label.
        assertEquals("2认证状态|供应商|待审核!|联系客服|", UserSharedPref.getInstance().getStatus() + page(again));
    }

    @Test
    public void supplierFormChecksAndUnrecognisedLicence() throws Exception {
        // Built with no intent extras; the refusals below come from field checks that run before
        // any request is made.
        SupplierCertificationActivity supplier = Robolectric.buildActivity(SupplierCertificationActivity.class).setup().get();
        List<String> refusals = new ArrayList<>();
        int[] fields = {R.id.ed_text1, R.id.ed_text2, R.id.ed_text3, R.id.ed_text5};
        // Each submit before the next field is filled is refused with a message naming that field,
        // so filling them in turn walks through the messages.
        for (int id : fields) {
            refusals.add(submitRefusal(supplier));
            type(supplier, id, "x");
        }
        // With all four text fields set, the missing image is the next refusal.
        refusals.add(submitRefusal(supplier));
        // A PNG holding only IEND yields the not-recognised toast; the add button stays and the
        // preview stays hidden, so the image refusal repeats.
        pickLicence(supplier, png());
        assertEquals("未识别到营业执照信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, supplier.findViewById(R.id.ivItemAdd).getVisibility());
        assertEquals(View.GONE, supplier.findViewById(R.id.rlItemShow).getVisibility());
        refusals.add(submitRefusal(supplier));
        assertEquals("[请输入公司名称, 请输入营业执照注册号, 请输入联系人, 请输入详细地址, 请上传营业执照图片, 请上传营业执照图片]",
                refusals.toString());
    }

    @Test
    public void brokerCertificationGoesPendingAndBackOpensMyTab() throws Exception {
        // Customer app with a type 7 user who has no natural-person registration.
        AppParams.isCustomerApp = true;
        login("1004", "7", "13800000007", false);
        ACActivity ac = openAc("4");
        // The agent tile starts the broker form for a result.
        click(ac, R.id.tv_ac_agent);
        IntentForResult started = shadowOf(ac).getNextStartedActivityForResult();
        ACAgentActivity agent = open(ACAgentActivity.class, started.intent);
        // The phone is prefilled from the preferences.
        assertEquals("13800000007", ((EditText) agent.findViewById(R.id.ac_agent_phone)).getText().toString());

        click(agent, R.id.agreement_text);
        AgreementActivity agreement = open(AgreementActivity.class, shadowOf(agent).getNextStartedActivity());
        assertEquals("4", agreement.getIntent().getStringExtra("type"));
        // Expected text is the toolbar title followed by the agreement content string.
        assertEquals("认证协议|" + agreement.getString(R.string.agreement_ac_content) + "|",
                texts(agreement.findViewById(R.id.base_toolbar_title)) + page(agreement));

        type(agent, R.id.ac_agent_name, "陈客户");
        type(agent, R.id.ac_agent_id_card, "110105194912310021");
        // The first ID number is refused by the form's check; the one typed next passes, and with
        // the box ticked the form is sent.
        assertEquals("请输入正确的身份证号", submitRefusal(agent));
        type(agent, R.id.ac_agent_id_card, "11010519491231002x");
        ((CheckBox) agent.findViewById(R.id.check_pass)).setChecked(true);
        click(agent, R.id.submit_credentials);
        Backend.await(agent::isFinishing);
        // Finishing after submission also sets the application's submitted flag.
        assertTrue(MyApplication.getApplication().isVerifySubmitted());

        // Status is cleared so the wait below ends only after the page reloads from the result.
        UserSharedPref.getInstance().setStatus("");
        shadowOf(ac).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(agent).getResultIntent());
        Backend.await(() -> !UserSharedPref.getInstance().getStatus().isEmpty());
        assertEquals("2您的认证资料正在审核中，请耐心等待|认证状态|经纪人|待审核!|联系客服|",
                UserSharedPref.getInstance().getStatus() + page(ac));
        // Back starts the main screen on its user-info fragment and finishes this page.
        ac.onBackPressed();
        Intent main = shadowOf(ac).getNextStartedActivity();
        assertEquals("userInfoFragment", main.getStringExtra("ShowFragment"));
        assertTrue(ac.isFinishing());
    }
}

/*
 * Robolectric tests of RegisterActivity in its two roles: signing up from the login screen, and
 * confirming an SMS code to set a pay password before a withdrawal. Real activities are driven
 * through their views, and codes come from getCode, which reads what the Backend sent to the
 * phone. Each reply is awaited with Backend.await, either on a toast or on the screen finishing.
 * registerInputRules calls the RegisterPresenter checks directly and reads the toast each refusal
 * leaves. AppParams.IS_LOGIN is static and is cleared before and after every test.
 */
package com.Brirovo.DaMiYinApp.module.user.register;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.module.asset.balance.AccountBalanceActivity;
import com.Brirovo.DaMiYinApp.module.main.MainActivity;
import com.Brirovo.DaMiYinApp.module.pay.verifypassword.VerifyPayPasswordActivity;
import com.Brirovo.DaMiYinApp.module.user.login.LoginActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.SettingSharedPref;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppParams.IS_LOGIN = false;
    }

    @After
    public void tearDown() {
        AppParams.IS_LOGIN = false;
    }

    private static void type(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code and waits until the countdown runs; returns the code the phone received. */
    private static String getCode(RegisterActivity activity, String phone) throws Exception {
        TextView button = activity.findViewById(R.id.register_get_code);
        button.performClick();
        // The button disables itself when the countdown starts, which happens only after a
        // successful request, so once it is off the code has been sent and can be read.
        Backend.await(() -> !button.isEnabled());
        // Asks the running backend, through the instance Backend.start() returns, for the code it
        // sent to this phone.
        return Backend.start().sms(phone);
    }

    private static void awaitToast(String text) throws Exception {
        // Matches the latest toast's text exactly; an older toast with the same text would pass at
        // once, so each text awaited here is new to its test.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the login screen: a taken phone is refused, a new one registers, logs in and opens the main screen. */
    @Test
    public void registerFromLoginThenAutoLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(register, R.id.register_phone, "13800000007");
        // A registered phone is refused at the code request, and the button stays enabled because
        // no countdown began.
        register.findViewById(R.id.register_get_code).performClick();
        awaitToast("该手机号已注册");
        assertTrue(register.findViewById(R.id.register_get_code).isEnabled());

        type(register, R.id.register_phone, "13900000001");
        type(register, R.id.register_code, getCode(register, "13900000001"));
        type(register, R.id.register_password, "b123456");
        type(register, R.id.register_password_again, "b123456");
        register.findViewById(R.id.register_button).performClick();
        Backend.await(register::isFinishing);

        assertTrue(AppParams.IS_LOGIN);
        // A new sign-up comes back as user type 7, the type that LoginActivityTest shows only the
        // customer flavour accepts.
        assertEquals("7", UserSharedPref.getInstance().getUserType());
        assertEquals("13900000001", UserSharedPref.getInstance().getAccountName());
        // Registering finishes the login screen as well as itself, and starts MainActivity.
        assertTrue(login.isFinishing());
        Intent main = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** Withdraw without a pay password: a bad pay password or a wrong code is refused, then the chosen one is stored and verifies. */
    @Test
    public void paySmsCheckFromBalanceMarksPayPasswordSet() throws Exception {
        // The logged-in user is written straight into the preferences, so no login request is
        // made; getCode later uses this account's phone.
        AppParams.IS_LOGIN = true;
        UserSharedPref user = UserSharedPref.getInstance();
        user.setUserId("1002");
        user.setAccountName("13800000005");
        user.setStatus("2");
        AccountBalanceActivity balance = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        // With no pay password set, withdraw opens RegisterActivity in its verify role.
        balance.findViewById(R.id.withdraw).performClick();
        RegisterActivity verify = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(balance).getNextStartedActivity()).setup().get();
        String code = getCode(verify, "13800000005");

        type(verify, R.id.register_code, code);
        // Five digits fail the pay-password format even though the code is right.
        type(verify, R.id.register_password, "65432");
        verify.findViewById(R.id.register_button).performClick();
        awaitToast(verify.getString(R.string.pay_password_format));
        type(verify, R.id.register_password, "654321");
        type(verify, R.id.register_password_again, "654321");
        // Any six digits other than the real code: 000000, or 111111 when the real code is 000000.
        type(verify, R.id.register_code, "000000".equals(code) ? "111111" : "000000");
        verify.findViewById(R.id.register_button).performClick();
        awaitToast("验证码错误");
        assertFalse(verify.isFinishing());
        assertFalse(SettingSharedPref.getInstance().isSetPayPassword());

        type(verify, R.id.register_code, code);
        verify.findViewById(R.id.register_button).performClick();
        Backend.await(verify::isFinishing);
        assertTrue(SettingSharedPref.getInstance().isSetPayPassword());

        // The stored password 654321 must now pass the verify screen, which finishes once it
        // accepts it.
        VerifyPayPasswordActivity.openVerify(balance, 100);
        VerifyPayPasswordActivity password = Robolectric.buildActivity(VerifyPayPasswordActivity.class,
                shadowOf(balance).getNextStartedActivity()).setup().get();
        ((EditText) password.findViewById(R.id.asset_form_input)).setText("654321");
        password.findViewById(R.id.asset_form_submit).performClick();
        Backend.await(password::isFinishing);
    }

    /** Each failing branch of the phone, code and password checks, with its message. */
    @Test
    public void registerInputRules() {
        RegisterPresenter p = new RegisterPresenter();
        String phone = "13900000002";
        // The arguments are the phone, the typed code and the expected code, as the cases show: an
        // empty second argument is an empty code, 12345 fails on length, and 123456 against 654321
        // is a mismatch.
        assertRefused(R.string.telephone_not_empty, p.checkPhoneNumberInput("", "123456", "123456"));
        // 12900000002 has eleven digits yet is refused, so the check looks beyond the length.
        assertRefused(R.string.phone_number_error, p.checkPhoneNumberInput("12900000002", "123456", "123456"));
        assertRefused(R.string.verification_code_not_empty, p.checkPhoneNumberInput(phone, "", "123456"));
        assertRefused(R.string.verification_code_length_notice, p.checkPhoneNumberInput(phone, "12345", "12345"));
        assertRefused(R.string.verification_code_error, p.checkPhoneNumberInput(phone, "123456", "654321"));
        assertTrue(p.checkPhoneNumberInput(phone, "123456", "123456"));
        assertRefused(R.string.password_empty, p.checkPassword("", ""));
        // Seventeen characters are too long, and seven letters with no digit fail the format,
        // while a123456 passes.
        assertRefused(R.string.password_format_error_prompt, p.checkPassword("a1234567890123456", "a1234567890123456"));
        assertRefused(R.string.password_format_error_prompt, p.checkPassword("abcdefg", "abcdefg"));
        assertRefused(R.string.password_different, p.checkPassword("a123456", "a123457"));
        assertTrue(p.checkPassword("a123456", "a123456"));
    }

    /**
     * The checks show their toast at once, so the latest toast belongs to the call just made.
     */
    private static void assertRefused(int message, boolean passed) {
        assertFalse(passed);
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
    }
}

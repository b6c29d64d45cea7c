/*
 * Robolectric tests of logging in: each test builds real activities against the Backend started in
 * setUp and fills the form through submit. Because the reply comes later, each test then waits
 * with Backend.await before checking the shared preferences, the static login flag and toasts.
 * AppParams.IS_LOGIN is static and is set to false before and after every test.
 * AppParams.isCustomerApp is never reset, so the tests that rely on it set it themselves.
 */
package com.Brirovo.DaMiYinApp.module.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.module.main.MainActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.ConfigSharedPref;
import com.Brirovo.DaMiYinApp.util.sharedpref.SettingSharedPref;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * User types that the trade flavour accepts and the customer flavour refuses; type 7 is the
     * reverse case.
     */
    private static final String[] TRADE_TYPES = {"0", "100", "3", "4", "5", "6"};

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppParams.IS_LOGIN = false;
    }

    @After
    public void tearDown() {
        AppParams.IS_LOGIN = false;
    }

    /**
     * Intent that opens the main screen on its home fragment, for the tests that build
     * MainActivity.
     */
    private static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.SHOW_FRAGMENT, "homeFragment");
    }

    /**
     * Both fields are filled before the click so that it submits them; the outcome is not ready
     * when performClick returns, so callers wait for it.
     */
    private static void submit(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** The my tab opens the login screen; a login saves the user, tells the main screen and closes. */
    @Test
    public void loginFromMyTabSavesUserAndClosesBack() throws Exception {
        // Trade flavour, where foot item 4 starts visible; its hiding later proves the main screen
        // saw the login.
        AppParams.isCustomerApp = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_foot_item4).getVisibility());
        // Foot item 3 is the my tab; when logged out it starts LoginActivity, whose intent is read
        // from the shadow and built as a real activity.
        main.findViewById(R.id.app_foot_item3).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        submit(login, "13800000006", "a123456");
        // The login screen finishing is the sign that the reply was handled, so the test polls for
        // it rather than sleeping.
        Backend.await(login::isFinishing);

        assertTrue(AppParams.IS_LOGIN);
        UserSharedPref user = UserSharedPref.getInstance();
        // This account returns user type 6, one of TRADE_TYPES, which is why the trade flavour
        // lets it in.
        assertEquals("6", user.getUserType());
        assertEquals("3", user.getStatus());
        assertEquals("1003", user.getUserId());
        assertEquals("13800000006", user.getMobilePhone());
        assertEquals("13800000006", user.getAccountName());
        assertTrue(user.isNatureReg());
        assertTrue(SettingSharedPref.getInstance().isSetPayPassword());
        assertFalse(ConfigSharedPref.getInstance().hasOrderPermission());
        // the main screen heard the login: a salesman has no price tabs
        assertEquals(View.GONE, main.findViewById(R.id.app_foot_item4).getVisibility());
    }

    /** Empty fields, a wrong password, an unknown account and a type the app refuses. */
    @Test
    public void refusedLoginsStayLoggedOut() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds an account, a password and the toast expected; resource texts are read
        // through the activity so they match its locale.
        String[][] cases = {
                {"", "a123456", login.getString(R.string.telephone_not_empty)},
                {"13800000007", "", login.getString(R.string.password_empty)},
                {"13800000007", "a654321", "密码错误"},
                {"13900000000", "a123456", "账号不存在"},
                {"13800000003", "a123456", login.getString(R.string.account_not_support_login)},
        };
        for (String[] c : cases) {
            // Counting first makes await wait for a new toast, not the one left by the previous
            // case; reusing one activity works because a refusal never finishes it.
            int shown = ShadowToast.shownToastCount();
            submit(login, c[0], c[1]);
            Backend.await(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(AppParams.IS_LOGIN);
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void supportedUserTypesPerFlavour() {
        // isSupportUser reads AppParams.isCustomerApp on each call, so one presenter answers both
        // ways as the flag flips.
        LoginPresenter presenter = new LoginPresenter();
        AppParams.isCustomerApp = true;
        assertTrue(presenter.isSupportUser("7"));
        for (String type : TRADE_TYPES) {
            assertFalse(type, presenter.isSupportUser(type));
        }
        AppParams.isCustomerApp = false;
        assertFalse(presenter.isSupportUser("7"));
        for (String type : TRADE_TYPES) {
            assertTrue(type, presenter.isSupportUser(type));
        }
        assertFalse(presenter.isSupportUser(null));
        assertFalse(presenter.isSupportUser("9"));
    }

    /** The saved state carries the login flag to a main screen rebuilt after the process died. */
    @Test
    public void loginStateSurvivesRestore() {
        AppParams.IS_LOGIN = true;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup();
        Bundle state = new Bundle();
        main.saveInstanceState(state);
        // Clearing the static between save and restore imitates the process dying; only the bundle
        // can set it back to true.
        AppParams.IS_LOGIN = false;
        Robolectric.buildActivity(MainActivity.class, mainIntent()).setup(state);
        assertTrue(AppParams.IS_LOGIN);
    }
}

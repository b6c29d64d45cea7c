package com.Brirovo.DaMiYinApp.module.asset;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The wallet tests' shared steps: a signed-in user, the next screen, typing, waiting. */
final class Wallet {

    /** A fresh stand-in and the seeded user signed in. */
    static void login(String userId, String phone, String userType, String status) throws Exception {
        Backend.fresh();
        AppParams.IS_LOGIN = true;
        UserSharedPref user = UserSharedPref.getInstance();
        user.setUserId(userId);
        user.setAccountName(phone);
        user.setMobilePhone(phone);
        user.setUserType(userType);
        user.setStatus(status);
    }

    /** The salesman 13800000006: balance 1000, withdrawable 600, one ICBC card with quota 500, pay password 123456. */
    static void loginSalesman() throws Exception {
        login("1003", "13800000006", "6", "3");
    }

    /** Starts the screen that the activity started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The class name of the screen that the activity started last. */
    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Hands the finished screen's result back to the one that started it. */
    static void returnResult(Activity from, Activity finished) {
        Intent started = finished.getIntent();
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void awaitText(Activity a, int id, String text) throws Exception {
        Backend.await(() -> text(a, id).contains(text));
    }

    static void awaitToast(String text) throws Exception {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of the open CommonDialog (or a PayNoticeDialog shown under its tag), "" when none. */
    static String dialogText(FragmentActivity a, String tag) {
        List<TextView> views = dialogTexts(a, tag);
        StringBuilder sb = new StringBuilder();
        for (TextView v : views) sb.append(v.getText()).append('|');
        return sb.toString();
    }

    /** Taps the dialog's last text (its positive button). */
    static void clickDialogButton(FragmentActivity a, String tag) {
        List<TextView> views = dialogTexts(a, tag);
        views.get(views.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<TextView> dialogTexts(FragmentActivity a, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<TextView> out = new ArrayList<>();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        if (f != null && f.getDialog() != null && f.getDialog().isShowing()) collect(f.getDialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** In the open city picker, picks the province at that position and its first city. */
    static void pickCity(FragmentActivity a, int province) {
        cityList(a).performItemClick(null, province, province);
        cityList(a).performItemClick(null, 0, 0);
    }

    private static ListView cityList(FragmentActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return findList(a.getSupportFragmentManager().findFragmentByTag("AddressSelect").getView());
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}

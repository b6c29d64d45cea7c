/*
 * Robolectric tests of shared widgets: the common dialog, the amount alert, the tab view, the
 * address picker, the two-decimal input filter and number formatting. Each view is hosted by the
 * bare FragmentActivity built in setUp. Callbacks append strings to mCalls, so a single comparison
 * checks both which callbacks ran and in what order. Dialog parts are found by walking the
 * window's view tree for a label or a class rather than by id.
 */
package com.Brirovo.DaMiYinApp.view;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.view.common.AddressSelect.AddressSelectFragment;
import com.Brirovo.DaMiYinApp.view.common.CommonTabView;
import com.Brirovo.DaMiYinApp.view.dialog.CommonDialog;
import com.Brirovo.DaMiYinApp.view.svprogresshud.AlertView;
import com.Brirovo.DaMiYinApp.view.svprogresshud.AlertView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the common views that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonViewRulesTest {
    private FragmentActivity mActivity;
    /**
     * JUnit makes a new instance for each test, so the log starts empty in each one.
     */
    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals text,
     * or null; buttons match because they are TextViews.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Same walk as findByText but matched by class, so a subclass of type also matches.
     */
    private static <T extends View> T findByType(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findByType(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View dialogRoot() {
        // Idling lets the dialog shown through the fragment manager attach before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private CommonDialog.Builder builder() {
        return new CommonDialog.Builder(mActivity.getSupportFragmentManager())
                .setMessage("msg")
                .setDialogListener(() -> mCalls.add("close"));
    }

    @Test
    public void commonDialogButtonsCloseAndReportClose() {
        builder().setPositiveButton("好", v -> mCalls.add("ok")).show();
        findByText(dialogRoot(), "好").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok, close]", mCalls.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a button without a listener only closes, and the close is still reported
        mCalls.clear();
        builder().setNegativeButton("取消", null).show();
        findByText(dialogRoot(), "取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[close]", mCalls.toString());

        // not closeable: back does not cancel it
        builder().setCloseAble(false).setPositiveButton("好", null).show();
        // Called only to idle the looper, so that the third dialog becomes the latest one.
        dialogRoot();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // onBackPressed cancels a cancelable dialog, so the dialog still showing proves
        // setCloseAble(false) took effect.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void alertView2GivesTheTypedAmountToItsButtons() {
        // A one-element array lets the listener reach the AlertView2 it is passed to while that
        // view is being built.
        final AlertView2[] view = new AlertView2[1];
        view[0] = new AlertView2("兑换", null, null, new String[]{"取消", "立即兑换"}, null, mActivity,
                AlertView.Style.Alert, (o, position) -> mCalls.add(position + ":" + view[0].getAmount()));
        view[0].show();
        View root = dialogRoot();
        findByType(root, EditText.class).setText("12.5");
        findByText(root, "立即兑换").performClick();
        // Position 1 is the second button, and getAmount gives the typed 12.5.
        assertEquals("[1:12.5]", mCalls.toString());
    }

    @Test
    public void commonTabViewReportsClicksAndShowsDots() {
        CommonTabView tabs = new CommonTabView(mActivity);
        tabs.addTab(R.string.app_name);
        tabs.addTab(R.string.app_name);
        tabs.setTabClickListener(position -> mCalls.add("tab" + position));
        // Tabs are children in the order they were added, so the second one reports position 1.
        tabs.getChildAt(1).performClick();
        assertEquals("[tab1]", mCalls.toString());

        tabs.handleNewPointShow(1, true);
        // The dot is the second child of the tab's own layout.
        View dot = ((ViewGroup) tabs.getChildAt(1)).getChildAt(1);
        assertEquals(View.VISIBLE, dot.getVisibility());
        tabs.handleNewPointShow(1, false);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void addressSelectionReachesListenerAndTarget() {
        TextView target = new TextView(mActivity);
        AddressSelectFragment fragment = AddressSelectFragment.newInstance(target, null);
        fragment.setSelectListener((province, city, area) -> mCalls.add(province + "/" + city + "/" + area));
        fragment.show(mActivity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = findByType(fragment.getView(), ListView.class);
        assertNotNull(list);
        // Row 0 is picked three times, once each for province, city and district.
        for (int pick = 0; pick < 3; pick++) {
            shadowOf(list).performItemClick(0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The listener gets the codes, the target gets the names joined by spaces, and the picker
        // closes after the third level.
        assertEquals("[110000/110100/110101]", mCalls.toString());
        assertEquals("北京市 北京市 东城区", target.getText().toString());
        assertFalse(fragment.isShowing());
    }

    @Test
    public void pointLengthFilterKeepsTwoDecimals() {
        PointLengthFilter filter = new PointLengthFilter();
        SpannableStringBuilder dest = new SpannableStringBuilder("12.34");
        // A 5 after 12.34 would be a third decimal, so the filter replaces it with empty text.
        assertEquals("", filter.filter("5", 0, 1, dest, 5, 5).toString());
        // A null result keeps the input as typed, so a second decimal is allowed.
        assertNull(filter.filter("4", 0, 1, new SpannableStringBuilder("12.3"), 4, 4));
        assertEquals("", filter.filter(".", 0, 1, new SpannableStringBuilder("12.3"), 4, 4).toString());

        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma locale still formats with a point
        try {
            // With one argument the value is cut to two decimals, so 1.239 gives 1.23; with false
            // it is rounded, so 1.236 gives 1.24.
            assertEquals("1.23 1.24", ConvertUtil.formatDouble(1.239) + " " + ConvertUtil.formatDouble(1.236, false));
        } finally {
            // Restored in finally so that a failed assertion does not leave the German locale to
            // later tests.
            Locale.setDefault(locale);
        }
    }
}

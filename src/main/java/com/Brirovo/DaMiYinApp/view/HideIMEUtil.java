/*
 * Collapses the soft keyboard when the user touches outside any EditText. wrap moves every child
 * of the activity's content view into a FrameLayout that watches touches first. On each
 * finger-down, that layout walks its own view tree using screen coordinates to see whether an
 * EditText is under the finger. wrap must run after the content view is set, or there are no
 * children to move.
 */
package com.Brirovo.DaMiYinApp.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * wrap(activity)：点击输入框以外的地方时收起软键盘。
 */
public class HideIMEUtil {

    public static void wrap(final Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Returns early when the content view is missing or already wrapped, so calling wrap twice
        // does not nest layouts.
        if (content == null || (content.getChildCount() == 1 && content.getChildAt(0) instanceof TouchLayout)) {
            return;
        }
        TouchLayout layout = new TouchLayout(activity);
        // Each child is removed before being re-added, because a view can have only one parent.
        // Always taking index 0 keeps the original order, and the original layout params are
        // carried over.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            content.removeViewAt(0);
            layout.addView(child, lp);
        }
        // -1 means MATCH_PARENT, so the wrapper fills the content area.
        content.addView(layout, new ViewGroup.LayoutParams(-1, -1));
    }

    public static void ShowKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it open.
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static boolean isOnEditText(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) return false;
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // The view's on-screen rectangle is compared with raw screen coordinates, so nested
        // offsets and scrolling are already included. Views outside the touch point are pruned
        // together with all their children.
        if (x < loc[0] || y < loc[1] || x >= loc[0] + view.getWidth() || y >= loc[1] + view.getHeight()) return false;
        // Any visible EditText under the touch counts, however deeply it is nested. Children of a
        // non-visible group are never checked.
        if (view instanceof EditText) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isOnEditText(group.getChildAt(i), x, y)) return true;
            }
        }
        return false;
    }

    private static class TouchLayout extends FrameLayout {
        TouchLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Only ACTION_DOWN is checked, so the keyboard is hidden once per gesture rather than
            // on every move.
            if (ev.getAction() == MotionEvent.ACTION_DOWN
                    && !isOnEditText(this, (int) ev.getRawX(), (int) ev.getRawY())) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            // Returning false never intercepts, so every event still reaches the children as
            // usual.
            return false;
        }
    }
}

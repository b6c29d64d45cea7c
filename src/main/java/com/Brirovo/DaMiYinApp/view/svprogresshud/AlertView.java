/*
 * Builds a dialog in code: a rounded white panel holding a body with optional title and message,
 * and a button area ordered as optional cancel, every destructive label, then every other label.
 * Each button reports its position to the listener and then dismisses the dialog. ActionSheet
 * style pins the window to the bottom at full width, while Alert centers it at 80% width.
 * Subclasses add controls to mBody and can lift the whole panel with setRootBottomPadding.
 */
package com.Brirovo.DaMiYinApp.view.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 弹出式提示框：标题、消息和按钮 [取消?, destructive..., others...]。
 * 点击按钮先回调 OnItemClickListener（取消为 -1，其余从 0 编号），然后关闭提示框；
 * 只有设置了取消按钮时才能用返回键关闭。
 */
public class AlertView {

    public enum Style {ActionSheet, Alert}

    public static final int CANCEL_POSITION = -1;

    protected final Context mContext;
    protected final Dialog mDialog;
    protected final LinearLayout mBody;     // 标题和消息所在的区域，子类可追加控件
    private final FrameLayout mRoot;
    protected final float mDensity;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener listener) {
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
        int pad = dp(16);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        panel.setBackground(bg);

        mBody = new LinearLayout(context);
        mBody.setOrientation(LinearLayout.VERTICAL);
        mBody.setPadding(pad, pad, pad, pad);
        panel.addView(mBody);
        // A null or empty title or message is skipped.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = text(title, 17, Color.parseColor("#333333"));
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            mBody.addView(tv);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = text(msg, 15, Color.parseColor("#666666"));
            tv.setPadding(0, dp(8), 0, 0);
            mBody.addView(tv);
        }

        // 按钮：两个按钮的 Alert 横排，其余竖排
        final List<String> items = new ArrayList<>();
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        // Positions below this count are destructive: with two destructive labels and one other,
        // positions 0 and 1 are destructive and 2 is the other.
        int destructiveCount = items.size();
        if (others != null) items.addAll(Arrays.asList(others));
        // Cancel counts toward the total: cancel plus one other label under Alert gives 2 and sets
        // the buttons side by side; any other count, or ActionSheet, stacks them.
        int total = items.size() + (cancel != null ? 1 : 0);
        boolean horizontal = style == Style.Alert && total == 2;
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        panel.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        // Starting at CANCEL_POSITION puts cancel first, leftmost or topmost, and the loop index
        // doubles as the position the listener receives.
        for (int i = CANCEL_POSITION; i < items.size(); i++) {
            if (i == CANCEL_POSITION && cancel == null) continue;
            final int position = i;
            // Cancel, destructive and other buttons each get their own text color.
            TextView button = text(i == CANCEL_POSITION ? cancel : items.get(i), 16,
                    i == CANCEL_POSITION ? Color.parseColor("#666666")
                            : i < destructiveCount ? Color.parseColor("#FF5722") : Color.parseColor("#007AFF"));
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets this AlertView and the position before dismissal, so it
                    // can still read a subclass's fields such as typed input.
                    if (listener != null) listener.onItemClick(AlertView.this, position);
                    dismiss();
                }
            });
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // A row gets vertical dividers only between buttons; in a stack, each button gets a
            // full-width line above it, the first line separating the buttons from the body.
            if (horizontal && buttons.getChildCount() > 0) {
                buttons.addView(line, new LinearLayout.LayoutParams(1, -1));
            } else if (!horizontal) {
                buttons.addView(line, new LinearLayout.LayoutParams(-1, 1));
            }
            buttons.addView(button, horizontal ? new LinearLayout.LayoutParams(0, dp(48), 1)
                    : new LinearLayout.LayoutParams(-1, dp(48)));
        }
        if (horizontal) { // 横排时按钮区上方的分隔线
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // Index 1 puts this line between the body at index 0 and the button area.
            panel.addView(line, 1, new LinearLayout.LayoutParams(-1, 1));
        }

        mRoot = new FrameLayout(context);
        mRoot.addView(panel);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mRoot);
        // The back key and outside taps close the dialog only when a cancel button exists.
        mDialog.setCancelable(cancel != null);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            window.setLayout(style == Style.ActionSheet ? width : (int) (width * 0.8f), -2);
        }
    }

    protected int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }

    private TextView text(String value, int sp, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(value);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        return tv;
    }

    /** 整个提示框离底部的距离（px） */
    protected void setRootBottomPadding(int px) {
        mRoot.setPadding(0, 0, 0, px);
    }

    public void show() {
        // show and dismiss check isShowing first, so repeated calls do nothing.
        if (!mDialog.isShowing()) mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog.isShowing()) mDialog.dismiss();
    }
}

/*
 * Builds its dialog in code from a Builder's settings: optional title, message and custom view
 * stacked vertically, then a divider and a row of up to two equal-width buttons. Builder.show
 * creates the fragment, hands it the Builder and shows it, so mBuilder is set before onCreate and
 * onCreateDialog read it. Button clicks run the caller's listener and then dismiss unless told not
 * to, and onDismiss reports the close once through the Builder's listener.
 */
package com.Brirovo.DaMiYinApp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用对话框：标题、消息（或自定义内容）和最多两个按钮（取消在左，确定在右）。
 * 按钮监听为 null 时只关闭；任何方式的关闭都会回调 CommonDialogListener.onDialogClose()。
 */
public class CommonDialog extends DialogFragment {

    public interface CommonDialogListener {
        void onDialogClose();
    }

    /**
     * Package-visible so subclasses such as PayNoticeDialog can fill it; as a plain field it is
     * null when the system recreates the fragment.
     */
    Builder mBuilder;
    /**
     * Guards onDismiss so onDialogClose fires at most once per instance.
     */
    private boolean mClosed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBuilder == null) { // 重建后没有参数：直接移除
            // Turning off showsDialog keeps the fragment from calling onCreateDialog, which would
            // otherwise read the null builder.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context c = getActivity();
        Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Applies to the fragment's dialog: when false, neither the back key nor an outside tap
        // closes it.
        setCancelable(mBuilder.mCloseAble);
        float dp = c.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);
        int pad = (int) (16 * dp);
        // Title and message hold either a boxed string resource id or a String; text() resolves
        // both.
        if (mBuilder.mTitle != null) {
            TextView title = text(c, mBuilder.mTitle, 17, Color.parseColor("#333333"));
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setGravity(Gravity.CENTER);
            title.setPadding(pad, pad, pad, 0);
            root.addView(title);
        }
        if (mBuilder.mMessage != null) {
            TextView msg = text(c, mBuilder.mMessage, 15, Color.parseColor("#666666"));
            msg.setGravity(mBuilder.mMessageGravity);
            msg.setPadding(pad, pad, pad, pad);
            if (mBuilder.mAutoLink) {
                msg.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                // Setting the same text again is what applies the link mask, since links are found
                // when text is set.
                msg.setText(msg.getText());
            }
            root.addView(msg, new LinearLayout.LayoutParams(-1, -2));
        }
        if (mBuilder.mContentView != null) {
            // A view can have only one parent, so the custom view is detached from any current
            // parent before being added.
            if (mBuilder.mContentView.getParent() != null) {
                ((ViewGroup) mBuilder.mContentView.getParent()).removeView(mBuilder.mContentView);
            }
            root.addView(mBuilder.mContentView, new LinearLayout.LayoutParams(-1, -2));
        }
        // The button area appears only when at least one label is set; a lone positive button then
        // fills the whole row.
        if (mBuilder.mNegative != null || mBuilder.mPositive != null) {
            View line = new View(c);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            root.addView(line, new LinearLayout.LayoutParams(-1, 1));
            LinearLayout buttons = new LinearLayout(c);
            root.addView(buttons, new LinearLayout.LayoutParams(-1, (int) (48 * dp)));
            if (mBuilder.mNegative != null) {
                addButton(buttons, mBuilder.mNegative, Color.parseColor("#666666"), mBuilder.mNegativeListener, true);
            }
            if (mBuilder.mPositive != null) {
                // The 1px vertical divider goes between the buttons only when both exist, with
                // cancel on the left.
                if (mBuilder.mNegative != null) {
                    View v = new View(c);
                    v.setBackgroundColor(Color.parseColor("#E5E5E5"));
                    buttons.addView(v, new LinearLayout.LayoutParams(1, -1));
                }
                addButton(buttons, mBuilder.mPositive, Color.parseColor("#FF5722"), mBuilder.mPositiveListener,
                        mBuilder.mPositiveAutoDismiss);
            }
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded white panel show its corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 80% of the screen, so 1080px wide gives 864px; height wraps the content.
            window.setLayout((int) (c.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView text(Context c, Object value, int sp, int color) {
        TextView tv = new TextView(c);
        // An Integer is looked up as a string resource and any other value is cast to
        // CharSequence, so labels must be one of these two.
        tv.setText(value instanceof Integer ? c.getString((Integer) value) : (CharSequence) value);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        return tv;
    }

    private void addButton(LinearLayout parent, Object label, int color, final View.OnClickListener l,
                           final boolean autoDismiss) {
        TextView button = text(parent.getContext(), label, 16, color);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) l.onClick(v);
                // The listener runs first, and dismissal follows when there is no listener or
                // autoDismiss is true, so a positive button built with autoDismiss false stays
                // open.
                if (l == null || autoDismiss) dismissAllowingStateLoss();
            }
        });
        parent.addView(button, new LinearLayout.LayoutParams(0, -1, 1));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for dismissals by button, back key or outside tap alike, but reports only when a
        // builder and its listener exist.
        if (!mClosed && mBuilder != null && mBuilder.mListener != null) {
            mClosed = true;
            mBuilder.mListener.onDialogClose();
        }
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private Object mTitle, mMessage, mNegative, mPositive;
        private int mMessageGravity = Gravity.START;
        private View mContentView;
        private View.OnClickListener mNegativeListener, mPositiveListener;
        /**
         * By default the positive button closes the dialog, messages are not linkified and the
         * dialog can be cancelled.
         */
        private boolean mPositiveAutoDismiss = true, mAutoLink, mCloseAble = true;
        private CommonDialogListener mListener;

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setTitle(int title) { mTitle = title; return this; }

        public Builder setTitle(String title) { mTitle = title; return this; }

        public Builder setMessage(int message) { mMessage = message; return this; }

        public Builder setMessage(String message) { mMessage = message; return this; }

        public Builder setMessageGravity(int gravity) { mMessageGravity = gravity; return this; }

        public Builder setContentView(View view) { mContentView = view; return this; }

        public Builder setNegativeButton(int text, View.OnClickListener l) { return negative(text, l); }

        public Builder setNegativeButton(String text, View.OnClickListener l) { return negative(text, l); }

        public Builder setPositiveButton(int text, View.OnClickListener l) { return positive(text, l, true); }

        public Builder setPositiveButton(String text, View.OnClickListener l) { return positive(text, l, true); }

        /** autoDismiss=false: 点击后对话框保持显示（监听为 null 时仍关闭） */
        public Builder setPositiveButton(String text, View.OnClickListener l, boolean autoDismiss) {
            return positive(text, l, autoDismiss);
        }

        public Builder setDialogListener(CommonDialogListener listener) { mListener = listener; return this; }

        public Builder setNeedAutoLink(boolean autoLink) { mAutoLink = autoLink; return this; }

        /** false: 返回键和点击外部都不能关闭 */
        public Builder setCloseAble(boolean closeAble) { mCloseAble = closeAble; return this; }

        private Builder negative(Object text, View.OnClickListener l) {
            mNegative = text;
            mNegativeListener = l;
            return this;
        }

        private Builder positive(Object text, View.OnClickListener l, boolean autoDismiss) {
            mPositive = text;
            mPositiveListener = l;
            // Each positive setter overwrites all three fields, so the two-argument overloads
            // reset autoDismiss to true.
            mPositiveAutoDismiss = autoDismiss;
            return this;
        }

        public CommonDialog show() {
            CommonDialog dialog = new CommonDialog();
            dialog.mBuilder = this;
            // Every dialog shown this way uses the same fragment tag.
            dialog.show(mFragmentManager, "CommonDialog");
            return dialog;
        }
    }
}

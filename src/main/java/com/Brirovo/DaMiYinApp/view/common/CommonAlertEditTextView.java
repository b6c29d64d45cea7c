/*
 * A full-screen overlay built in code. A dimmed mask at the top closes it when tapped. A white
 * panel below holds a header with paired buttons in the start and end slots, a centred title, a
 * 1px divider, and a content frame that callers fill with setContentView. The view starts GONE,
 * and show()/hide() only toggle its visibility. The mask and every header button share the single
 * onClick, which hides the overlay. The setters choose which button of each pair is visible.
 */
package com.Brirovo.DaMiYinApp.view.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;

/**
 * 覆盖在页面上的底部面板：上方半透明遮罩（点击关闭），下方是标题栏（返回/取消、标题、保存/关闭）和内容。
 * 初始隐藏，show()/hide() 切换。findViewById 能找到内容里的控件。
 */
public class CommonAlertEditTextView extends FrameLayout implements View.OnClickListener {

    private final View mMask;
    private final LinearLayout mPanel;
    private final FrameLayout mContent;
    private final TextView mTitle, mBack, mCancel, mSave, mClose;
    private final View mDivider;

    public CommonAlertEditTextView(Context context) {
        this(context, null);
    }

    public CommonAlertEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        // The whole overlay is clickable, so touches on it never reach the page underneath.
        setClickable(true);
        setBackgroundColor(0x80000000);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(-1, -1));
        mMask = new View(context);
        mMask.setOnClickListener(this);
        // The mask has weight 1, so it fills whatever space the panel leaves, while the panel
        // wraps its content's height.
        column.addView(mMask, new LinearLayout.LayoutParams(-1, 0, 1));
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(Color.WHITE);
        // The panel consumes taps, so touching it does not close the overlay the way the mask
        // does.
        mPanel.setClickable(true);
        column.addView(mPanel, new LinearLayout.LayoutParams(-1, -2));

        FrameLayout head = new FrameLayout(context);
        mPanel.addView(head, new LinearLayout.LayoutParams(-1, (int) (48 * dp)));
        // The title is built with the shared button helper. Its listener is then removed and it is
        // made non-clickable, so tapping the title does not close the overlay.
        mTitle = button(head, Gravity.CENTER, 0, "");
        mTitle.setTextSize(17);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setOnClickListener(null);
        mTitle.setClickable(false);
        // Back and cancel overlap in the start slot, and save and close overlap in the end slot.
        // Only one of each pair should be visible at a time. By default, cancel is visible and the
        // others are GONE.
        mBack = button(head, Gravity.START | Gravity.CENTER_VERTICAL, (int) (16 * dp), "\u2039");
        mBack.setTextSize(26);
        mCancel = button(head, Gravity.START | Gravity.CENTER_VERTICAL, (int) (16 * dp),
                context.getString(R.string.view_cancel));
        mSave = button(head, Gravity.END | Gravity.CENTER_VERTICAL, (int) (16 * dp),
                context.getString(R.string.view_save));
        mClose = button(head, Gravity.END | Gravity.CENTER_VERTICAL, (int) (16 * dp), "\u00D7");
        mClose.setTextSize(22);
        mBack.setVisibility(GONE);
        mSave.setVisibility(GONE);
        mClose.setVisibility(GONE);
        mDivider = new View(context);
        mDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The height is 1 pixel, not 1dp.
        mPanel.addView(mDivider, new LinearLayout.LayoutParams(-1, 1));
        mContent = new FrameLayout(context);
        mPanel.addView(mContent, new LinearLayout.LayoutParams(-1, -2));
        setVisibility(GONE);
    }

    /**
     * Each button fills the header's height. The margin value is applied as horizontal padding,
     * which widens the touch area, and every button is wired to this class's onClick.
     */
    private TextView button(FrameLayout parent, int gravity, int margin, String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(margin, 0, margin, 0);
        tv.setOnClickListener(this);
        parent.addView(tv, new LayoutParams(-2, -1, gravity));
        return tv;
    }

    /** needMatchWidth: 内容横向撑满 */
    public void setContentView(View view, boolean needMatchWidth) {
        // Any earlier content is removed, and the view is detached from a previous parent first,
        // because a view can have only one parent.
        mContent.removeAllViews();
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        mContent.addView(view, new LayoutParams(needMatchWidth ? -1 : -2, -2, Gravity.CENTER_HORIZONTAL));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** 顶部遮罩高度（px），面板占据其余高度 */
    public void setTopMaskHeight(int height) {
        // The mask becomes a fixed height, and the panel and content switch to weight 1 to take
        // the rest. For example, on a 1920px screen with a 600px mask, the panel gets 1320px.
        mMask.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        mPanel.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1));
        mContent.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1));
    }

    public void setCancelButtonVisibility(boolean visible) {
        mCancel.setVisibility(visible ? VISIBLE : GONE);
        // Showing cancel also hides back, because they share the start slot. The "Only" variants
        // change one button and leave its partner as it is.
        if (visible) mBack.setVisibility(GONE);
    }

    public void setCancelButtonVisibilityOnly(boolean visible) {
        mCancel.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackButtonVisibilityOnly(boolean visible) {
        mBack.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSaveButtonVisibility(boolean visible) {
        mSave.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCloseButtonVisibility(boolean visible) {
        mClose.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerLineVisibility(boolean visible) {
        mDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Because every registered view leads here, save closes the overlay just as cancel or the mask
     * does.
     */
    @Override
    public void onClick(View v) {
        // 遮罩、返回、取消、保存、关闭都只是收起面板
        hide();
    }
}

/*
 * Lays out tabs as equal-width cells in one horizontal row, each cell holding a centered label and
 * a hidden red dot in its top-right corner. addTab builds the cells. select recolors every label
 * and repaints. dispatchDraw paints an optional gray bottom rule and an underline under the tab
 * whose index mSelected holds. Taps reach onClick, which selects the tapped cell before telling
 * the listener, and resetTab clears cells and selection so the next added tab is selected again.
 */
package com.Brirovo.DaMiYinApp.view.common;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;

/**
 * 横向等分的标签栏。选中的标签文字变色并带下划线；每个标签可显示一个红点。
 */
public class CommonTabView extends LinearLayout implements View.OnClickListener {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private OnTabClickListener mTabClickListener;
    private boolean mNeedBottomLine;
    /**
     * Index of the selected child, -1 when none; getChildAt(-1) returns null, so no underline is
     * drawn then.
     */
    private int mSelected = -1;
    private final Paint mPaint = new Paint();
    private final float mDensity;

    public CommonTabView(Context context) {
        this(context, null);
    }

    public CommonTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // Fills white only when the layout gave the view no background of its own.
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
    }

    public void resetTab() {
        removeAllViews();
        mSelected = -1;
    }

    public void addTab(@StringRes int title) {
        addTab(title, false);
    }

    public void addTab(@StringRes int title, boolean selected) {
        FrameLayout tab = new FrameLayout(getContext());
        tab.setOnClickListener(this);
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER);
        // The label must stay child 0 and the dot child 1 of each cell, because select and
        // handleNewPointShow look them up by these indices.
        tab.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        View point = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        point.setBackground(dot);
        point.setVisibility(GONE);
        int size = dp(6);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        lp.topMargin = dp(8);
        lp.rightMargin = dp(8);
        tab.addView(point, lp);
        // Width 0 with weight 1 splits the row evenly among all tabs, each 44dp tall.
        addView(tab, new LayoutParams(0, dp(44), 1));
        // The first tab added after construction or resetTab is selected even without the flag; a
        // later tab passed selected=true takes over and every label is recolored.
        if (selected || mSelected < 0) {
            select(getChildCount() - 1);
        } else {
            text.setTextColor(NORMAL_COLOR);
        }
    }

    public void setTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    public void setNeedBottomLine(boolean needBottomLine) {
        mNeedBottomLine = needBottomLine;
        invalidate();
    }

    public void handleNewPointShow(int index, boolean show) {
        // Indexes outside the current tabs are ignored rather than failing.
        if (index < 0 || index >= getChildCount()) return;
        ((FrameLayout) getChildAt(index)).getChildAt(1).setVisibility(show ? VISIBLE : GONE);
    }

    private void select(int index) {
        mSelected = index;
        int selectedColor = ContextCompat.getColor(getContext(), R.color.button);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) ((FrameLayout) getChildAt(i)).getChildAt(0))
                    .setTextColor(i == index ? selectedColor : NORMAL_COLOR);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        select(index);
        if (mTabClickListener != null) mTabClickListener.onTabClick(index);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the rule and the underline paint over them.
        super.dispatchDraw(canvas);
        int h = getHeight();
        if (mNeedBottomLine) {
            mPaint.setColor(Color.parseColor("#E5E5E5"));
            canvas.drawRect(0, h - 1, getWidth(), h, mPaint);
        }
        View tab = getChildAt(mSelected);
        if (tab != null) {
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.button));
            // The underline spans the middle third: a 360px tab starting at 0 gives w=120 and a
            // bar from 120 to 240, 2dp high at the bottom edge.
            int w = tab.getWidth() / 3;
            canvas.drawRect(tab.getLeft() + w, h - dp(2), tab.getRight() - w, h, mPaint);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6dp at density 2.75 is 16.5 + 0.5 = 17px.
        return (int) (value * mDensity + 0.5f);
    }
}

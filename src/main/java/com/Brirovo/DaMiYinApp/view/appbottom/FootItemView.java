/*
 * A bottom-navigation item built in code: a centred column holding a 24dp icon over an 11sp label,
 * plus an 8dp red dot laid on top in the same FrameLayout. The label comes from the layout's
 * android:text. After that, the host drives the item only through tabToChange, which swaps the
 * icon and label colour, and displayPoint, which shows or hides the dot.
 */
package com.Brirovo.DaMiYinApp.view.appbottom;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部导航的一项：图标、文字（布局里的 android:text）和右上角的红点。
 */
public class FootItemView extends FrameLayout {

    private final ImageView mIconView;
    private final TextView mLabelView;
    private final View mPointView;

    public FootItemView(Context context) {
        this(context, null);
    }

    public FootItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        // The item itself is made clickable so that it receives click listeners and pressed state,
        // because the child views handle no touches.
        setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(column, new LayoutParams(-2, -2, Gravity.CENTER));
        mIconView = new ImageView(context);
        // Sizes are scaled by screen density. For example, at a density of 3, the icon is 72px
        // square.
        column.addView(mIconView, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
        mLabelView = new TextView(context);
        mLabelView.setTextSize(11);
        // Only android:text is read from the layout attributes. It lands at index 0 of the
        // TypedArray and is null when absent, which leaves the label empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mLabelView.setText(a.getText(0));
        // The TypedArray must be recycled after use.
        a.recycle();
        column.addView(mLabelView, new LinearLayout.LayoutParams(-2, -2));
        mPointView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mPointView.setBackground(dot);
        mPointView.setVisibility(GONE);
        // Added last, so it is drawn above the column. It is horizontally centred and then moved
        // right by leftMargin.
        LayoutParams lp = new LayoutParams((int) (8 * dp), (int) (8 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.leftMargin = (int) (24 * dp);   // 居中时偏右 12dp：图标右上角
        lp.topMargin = (int) (4 * dp);
        addView(mPointView, lp);
    }

    /**
     * textColor is a colour resource id, not a colour value. It is resolved against this view's
     * context.
     */
    public void tabToChange(@DrawableRes int iconRes, @ColorRes int textColor) {
        mIconView.setImageResource(iconRes);
        mLabelView.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    public void displayPoint(boolean show) {
        // GONE and INVISIBLE look the same here, because an overlapping FrameLayout child does not
        // push its siblings.
        mPointView.setVisibility(show ? VISIBLE : GONE);
    }
}

/*
 * A ScrollView that always allows overscroll at its edges. Both constructors end in the
 * two-argument one, so this holds whether the view is built in code or inflated.
 */
package com.Brirovo.DaMiYinApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** 滚动到边缘时有回弹（过度滚动）效果的 ScrollView */
public class BounceScrollView extends ScrollView {

    public BounceScrollView(Context context) {
        this(context, null);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
}

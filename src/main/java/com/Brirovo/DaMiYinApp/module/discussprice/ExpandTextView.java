/*
 * Keeps the collapsed line limit in mCollapsedLines, separate from the limit currently applied.
 * Expanding sets the limit to Integer.MAX_VALUE, and collapsing restores the saved value. The view
 * is its own click listener, so each tap toggles between the two states.
 */
package com.Brirovo.DaMiYinApp.module.discussprice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 超过 maxLines 的文字折叠（末尾省略号），点击展开/收起。setNeedExpand(false) 时不响应点击。
 */
public class ExpandTextView extends TextView implements View.OnClickListener {

    private int mCollapsedLines;
    private boolean mExpanded, mNoExpand;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getMaxLines returns -1 when no limit is set; the collapsed limit then becomes
        // Integer.MAX_VALUE, so taps change nothing visible.
        mCollapsedLines = getMaxLines() < 0 ? Integer.MAX_VALUE : getMaxLines();
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    public void setNeedExpand(boolean needExpand) {
        mNoExpand = !needExpand;
        setClickable(needExpand);
        // Turning expansion off while expanded collapses the text back to the saved limit.
        if (!needExpand && mExpanded) {
            mExpanded = false;
            super.setMaxLines(mCollapsedLines);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        // While expanded, a new limit is only stored, then applied on the next collapse.
        mCollapsedLines = maxLines;
        if (!mExpanded) super.setMaxLines(maxLines);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored once setNeedExpand(false) has been called.
        if (mNoExpand) return;
        mExpanded = !mExpanded;
        super.setMaxLines(mExpanded ? Integer.MAX_VALUE : mCollapsedLines);
    }
}

/*
 * An EditText that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text. Tapping that slot empties the field. The icon is refreshed from both the focus
 * callback and its own TextWatcher. The touch handler checks the drawable currently shown, so a
 * hidden icon cannot be tapped.
 */
package com.Brirovo.DaMiYinApp.view;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有焦点且有内容时右侧显示清除按钮，点击清空。
 */
public class ClearEditText extends EditText implements TextWatcher {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right-hand drawable. A right drawable set in the layout is reused as the
        // clear icon, and the platform clear icon is used only when none is set.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is sized to 1.2 times the text size. For example, 40px text gives a 48px
        // square.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        // This call removes the icon at once when the field starts empty or unfocused, including
        // an icon that came from the layout.
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        Drawable right = isFocused() && length() > 0 ? mClearDrawable : null;
        // Drawables are only reset when the slot actually changes, which avoids a relayout on
        // every keystroke.
        if (d[2] != right) setCompoundDrawables(d[0], d[1], right, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap counts only on finger-up, only while the icon is visible, and only when x falls
        // in the right padding area, which includes the drawable's width.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The null check keeps this from running before the constructor has picked the icon.
        if (mClearDrawable != null) updateClearIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Watches every global layout pass of its window and compares the root view's height with the
 * visible display frame to decide whether the soft keyboard is up. It reports only changes of that
 * state, to a listener set explicitly or, failing that, taken from the hosting Context on attach.
 */
package com.Brirovo.DaMiYinApp.view.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听软键盘弹出/收起的布局。没有设置监听时，宿主（Context）实现了 KeyboardLayoutListener 就自动作为监听。
 */
public class KeyboardLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardLayoutListener {
        /** keyboardHeight: 键盘高度；windowHeight: 窗口总高度 */
        void onKeyboardStateChanged(boolean isShow, int keyboardHeight, int windowHeight);
    }

    private KeyboardLayoutListener mListener;
    private boolean mKeyboardShowing;
    private final Rect mRect = new Rect();

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener == null && getContext() instanceof KeyboardLayoutListener) {
            mListener = (KeyboardLayoutListener) getContext();
        }
        // Added on attach and removed on detach, so the tree observer keeps no reference once the
        // view leaves the window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        getWindowVisibleDisplayFrame(mRect);
        int total = getRootView().getHeight();
        int keyboardHeight = total - mRect.bottom;
        // Showing means more than a quarter of the root is covered: root 1920 with visible bottom
        // 1100 gives 820 > 480; a total of 0 before layout counts as hidden.
        boolean showing = total > 0 && keyboardHeight > total / 4;
        if (showing != mKeyboardShowing) {
            mKeyboardShowing = showing;
            if (mListener != null) {
                mListener.onKeyboardStateChanged(showing, showing ? keyboardHeight : 0, total);
            }
        }
    }
}

/*
 * Extends AlertView with a decimal number field placed in the body, below the title and message
 * and above the buttons, and exposes its trimmed text.
 */
package com.Brirovo.DaMiYinApp.view.svprogresshud;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.view.PointLengthFilter;

/**
 * 带金额输入框的 AlertView（大米金兑换）。
 */
public class AlertView2 extends AlertView {

    private final EditText mAmountEdit;

    public AlertView2(String title, String msg, String cancel, String[] destructive, String[] others,
                      Context context, Style style, OnItemClickListener listener) {
        super(title, msg, cancel, destructive, others, context, style, listener);
        mAmountEdit = new EditText(context);
        mAmountEdit.setHint(R.string.view_amount_hint);
        mAmountEdit.setTextSize(15);
        mAmountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // This single filter replaces any filters the field had.
        mAmountEdit.setFilters(new InputFilter[]{new PointLengthFilter()});
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dp(8);
        mBody.addView(mAmountEdit, lp);
    }

    public void setMarginBottom(int px) {
        // Pads the dialog's root at the bottom, lifting the whole panel by px.
        setRootBottomPadding(px);
    }

    /** 输入的兑换金额 */
    public String getAmount() {
        // Returns an empty string when nothing is typed; no numeric check happens here.
        return mAmountEdit.getText().toString().trim();
    }
}

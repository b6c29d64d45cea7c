/*
 * An InputFilter for money amounts that checks the text an edit would produce and rejects the edit
 * when that text has more than one dot or more than two digits after the dot.
 */
package com.Brirovo.DaMiYinApp.view;

import android.text.InputFilter;
import android.text.Spanned;

/** 金额输入：只允许一个小数点，小数点后最多 2 位 */
public class PointLengthFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the full text the field would hold if the edit were accepted: the kept prefix,
        // the inserted part, and the kept suffix.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        // Text with no dot is always accepted, as is any pure deletion (end <= start).
        if (dot < 0 || end <= start) {
            return null;
        }
        // For example, inserting "5" into "12.34" gives "12.345", which has three decimals and is
        // rejected. Returning "" drops the insertion and leaves the existing text unchanged.
        if (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > DECIMAL_DIGITS) {
            return "";
        }
        return null;
    }
}

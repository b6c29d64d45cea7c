package com.Brirovo.DaMiYinApp.module.discussprice;

import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.util.ToastUtil;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框输入原则
 * 1. 输入数字
 * 2. 如果第一个输入是'.'，自动转为"0."
 * 3. 只允许输入一个小数点
 * 4. 小数点后跟有1位或者2位数字
 * 5. 超过最大值时提示并拒绝输入
 */
public class MoneyInputFilter implements InputFilter {
    /**
     * A null value means there is no upper limit (the no-argument constructor).
     */
    private BigDecimal mMaxValue = null;

    private Pattern mPattern;
    private static final String POINTER = ".";
    public static final int POINTER_LENGTH = 2;

    private int mToast = R.string.custom_price_limit_max;

    public MoneyInputFilter() {
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    public MoneyInputFilter(double maxValue) {
        // Going through String.valueOf keeps the short decimal. new BigDecimal(0.1) would carry
        // the binary expansion 0.1000000000000000055…
        mMaxValue = new BigDecimal(String.valueOf(maxValue));
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    public MoneyInputFilter(double maxValue, @StringRes int mToast) {
        mMaxValue = new BigDecimal(String.valueOf(maxValue));
        this.mToast = mToast;
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 删除等特殊字符，直接返回
        String sourceText = source.toString();
        String dataText = dest.toString();

        if (TextUtils.isEmpty(sourceText)) {
            // Deleting the leading digit of "5.3" (dstart 0, dot at index 1) returns "0", so the
            // field becomes "0.3" rather than ".3". Deleting the whole text clears it.
            if (dstart == 0 && dend < dataText.length() && dataText.indexOf(POINTER) == 1) {
                return "0";
            }
            return "";
        }

        //验证数字案例
        Matcher matcher = mPattern.matcher(source);
        if (dataText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            }
            // 当前输入的字符为 . 返回空
            if (POINTER.contentEquals(source)) {
                return "";
            }

            //判断小数点后两位
            int index = dataText.indexOf(POINTER);
            // This counts the dot plus the digits after it, and then the typed text. For "12.34":
            // index 2, sLength 3, one more digit gives 4 > 3, so digits right of the dot are
            // refused, but digits before it are still allowed. "1.5" refuses a paste of "23".
            int sLength = dataText.trim().length() - index;
            if (sLength + sourceText.length() > POINTER_LENGTH + 1 && dstart > index) {
                return "";
            }

        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.contentEquals(source)) {
                    if (dstart == 0) {
                        // 第一个输入的字符为小数点
                        // 自动转为"0."
                        return "0" + POINTER;
                    }
                }
            }
        }

        // This builds the candidate text: the typed text replaces dest[dstart, dend). For example,
        // "12" with "5" at dstart 1 gives "152". A paste such as "1.2.3" passes the pattern but
        // fails to parse below.
        String s = dataText.substring(0, dstart) + sourceText + dataText.substring(dend);
        BigDecimal currentValue;
        try {
            currentValue = new BigDecimal(s);
        } catch (NumberFormatException e) {
            // 多个小数点等非法数字，拒绝输入
            return "";
        }
        // A value equal to the max is accepted. Above it, a toast is shown and the replaced text
        // is kept, so the field stays unchanged.
        if (mMaxValue != null && mMaxValue.compareTo(currentValue) < 0) {
            ToastUtil.showToast(AppParams.context, mToast);
            return dest.subSequence(dstart, dend);
        }
        return sourceText;
    }
}

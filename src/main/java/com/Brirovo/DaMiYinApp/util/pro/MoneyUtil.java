package com.Brirovo.DaMiYinApp.util.pro;

import android.text.TextUtils;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.view.ConvertUtil;

public class MoneyUtil {

    /** A typed amount and whether normalising it changed it (then the caller writes it back). */
    public static class MoneyHolder {
        private String mInputString;
        private boolean mDataChange;

        public MoneyHolder(String inputString) {
            mInputString = inputString == null ? "" : inputString;
        }

        public boolean isDataChange() {
            return mDataChange;
        }

        public String getInputString() {
            return mInputString;
        }
    }

    /**
     * Normalises typed money so it is "" or a number BigDecimal accepts: keeps digits and the first
     * ".", a leading "." becomes "0.", leading zeros go ("05" → "5", "00.5" → "0.5").
     */
    public static MoneyHolder handlerInputException(MoneyHolder holder) {
        String in = holder.mInputString;
        StringBuilder sb = new StringBuilder();
        boolean hasDot = false;
        for (char c : in.toCharArray()) {
            if (c >= '0' && c <= '9') {
                sb.append(c);
            } else if (c == '.' && !hasDot) {
                hasDot = true;
                sb.append(c);
            }
        }
        while (sb.length() > 1 && sb.charAt(0) == '0' && sb.charAt(1) != '.') {
            sb.deleteCharAt(0);
        }
        if (sb.length() > 0 && sb.charAt(0) == '.') {
            sb.insert(0, '0');
        }
        String out = sb.toString();
        holder.mDataChange = !out.equals(in);
        holder.mInputString = out;
        return holder;
    }

    /** "¥ 12.50" style display of an amount; unparseable or empty counts as 0. */
    public static String getMoneyString(String money) {
        return "¥ " + ConvertUtil.formatDouble(TextUtils.isEmpty(money) ? "0" : money.replace("¥", "").trim());
    }

    /** The number shown in a money TextView, without "¥", spaces or thousands commas. */
    public static String getMoneyNum(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().replace("¥", "").replace(",", "").trim();
    }
}

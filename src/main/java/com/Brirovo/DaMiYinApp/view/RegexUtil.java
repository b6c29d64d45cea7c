/*
 * The two lookaheads reject strings made only of digits or only of letters. The character class
 * then limits the password to 6–20 ASCII letters or digits.
 */
package com.Brirovo.DaMiYinApp.view;

import android.text.TextUtils;

public class RegexUtil {

    /** 密码：6-20 位，必须同时包含字母和数字，不含其他字符 */
    public static boolean isMatchPassword(String password) {
        return !TextUtils.isEmpty(password)
                && password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
    }
}

/*
 * Checks an identity number. A 15-digit number passes on format alone. An 18-digit number must
 * also have a month and day in range and a last character equal to the weighted-sum check code.
 */
package com.Brirovo.DaMiYinApp.view;

public class Validation {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** 身份证号：15 位数字，或 18 位（前 17 位数字，出生月日合法，末位校验码正确，x 不区分大小写） */
    public static boolean isIdCard(String id) {
        if (id == null) return false;
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[0-9Xx]")) return false;
        // In the 18-character form, characters 10–11 are the month and 12–13 are the day. The day
        // is only checked against 1–31, not against the month.
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight. The sum modulo 11 then
            // indexes CHECK_CODES. For example, a sum of 100 gives 100 % 11 = 1, so the last
            // character must be '0'.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}

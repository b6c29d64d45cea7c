/*
 * Turns loosely typed strings into numbers, booleans and display text, and falls back to a
 * caller-given default or a fixed string when the input is empty or does not parse. Most
 * two-decimal output goes through formatDouble(double, boolean): the String and convenience
 * overloads first parse with convertToDouble(String, double), then pad or round the result. The
 * static NumberFormat is rebuilt and reconfigured on every call of convertToDouble(String) and
 * convertToDouble1 before use. It also reads the app's version name and code from the
 * PackageManager.
 */
package com.Brirovo.DaMiYinApp.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ConvertUtil {
    /**
     * Shared by convertToDouble(String) and convertToDouble1, each of which replaces it before
     * formatting.
     */
    private static NumberFormat nf;

    /**
     * Empty input and unparsable text such as "1,5" both yield defValue.
     */
    public static float convertToFloat(String str, float defValue) {
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static double convertToDouble(String str, double defValue) {
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Defaults to rounding down, so 2.679 gives "2.67".
     */
    public static String formatDouble(double value) {
        return formatDouble(value, true);
    }

    /**
     * 保留2为小数，拼接0
     *
     * @param value 要格式化的数字
     * @param floor true 向下舍入，false 四舍五入
     * @return 两位小数的字符串
     */
    public static String formatDouble(double value, boolean floor) {
        if (value == 0) {
            return "0.00";
        }
        // Double's own string form decides the path, e.g. 12.5 becomes "12.5" and is padded to
        // "12.50" below.
        String values = value + "";
        if (isFormatOk(values)) {//判断数字是否完美
            return values;
        } else {
            int index = values.indexOf(".");  //小数点位置
            if (index < 0) {  //不存在小数点，例如:"10"
                return values + ".00";
            }
            if (index == values.length() - 2) { //小数点之后只有一个数字，例如: "23.4"
                return values + "0";
            }
            if (index == values.length() - 1) {  //小数点之后没数字，例如:"20."
                return values + "00";
            }
            //其余情况按舍入模式格式化
            DecimalFormat format = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));  //要保留小数点后2位
            if (floor) {
                format.setRoundingMode(RoundingMode.FLOOR);//设置模式
            } else {
                format.setRoundingMode(RoundingMode.HALF_UP);//设置模式
            }
            // value is nonzero here, so signum is exactly 1 or -1.
            double signum = value / Math.abs(value);
            // Rounding works on the magnitude and the sign is re-added later, so FLOOR truncates
            // toward zero: -3.14159 gives "3.14", then "-3.14".
            value = Math.abs(value);
            if (!floor) {
                // Pre-rounds by hundredths, e.g. 2.675 * 100 rounds to 268, giving 2.68 before
                // formatting.
                value = (Math.round(value * 100) / 100.0);//先四舍五入
            }
            String dataValue = format.format(value);  //格式化数字
            // A nonzero value too small to show, such as -0.004, becomes "0.00" here, so no
            // "-0.00" is produced.
            if (Double.parseDouble(dataValue) == 0) {
                return "0.00";
            }
            //处理负数
            String sign = (signum < 0 ? "-" : "");
            String returnValue = sign + dataValue;
            return isFormatOk(returnValue) ? returnValue : returnValue + "0";  //格式化数据，并返回
        }
    }


    /**
     * 数字完美返回true
     */
    private static boolean isFormatOk(String values) {
        // True only when the first point is third from the end, i.e. exactly two characters follow
        // it, as in "12.34".
        if (TextUtils.isEmpty(values)) {
            return false;
        }
        int index = values.indexOf("."); //小数点的位置
        return index == values.length() - 3;
    }

    /**
     * Unparsable or empty text is treated as 0 and returns "0.00".
     */
    public static String formatDouble(String value) {
        return formatDouble(convertToDouble(value, 0));
    }


    /**
     * Round trip through the string form, so 3.14159 becomes 3.14.
     */
    public static double formatDoubleValue(double value) {
        return convertToDouble(formatDouble(value),0);
    }

    /**
     * Unlike formatDouble, the formatter follows the device's default locale, so the decimal
     * separator may not be a point.
     */
    public static String convertToDouble(String str) {
        if (TextUtils.isEmpty(str)) {
            return "0.00";
        }
        try {
            nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2); // 设置小数点位数是一直要有小数点位数
            nf.setMinimumFractionDigits(2); // 设置小数点位数是一直要有小数点位数
            nf.setGroupingUsed(false); // 设置是否使用分组
            return nf.format(Double.parseDouble(str));
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * Returns versionName, or the fixed unknown-version text if the package lookup throws.
     */
    public static String getVersion(Context context)// 获取版本号
    {
        String version = "当前版本未知";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return version;
        }
    }

    /**
     * Yields 0 when the package lookup throws.
     */
    public static int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same as convertToDouble(String) except empty input shows the "-- --" placeholder, while
     * unparsable input still gives "0.00".
     */
    public static String convertToDouble1(String str) {
        if (TextUtils.isEmpty(str)) {
            return "-- --";
        }
        try {
            nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2); // 设置小数点位数是一直要有小数点位数
            nf.setMinimumFractionDigits(2); // 设置小数点位数是一直要有小数点位数
            nf.setGroupingUsed(false); // 设置是否使用分组
            return nf.format(Double.parseDouble(str));
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * Strips "&nbsp" (leaving any following ';'), turns underscores into semicolons and drops
     * spaces, so "a_b&nbsp;c" becomes "a;b;c".
     */
    public static String formatGoodsAttr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return str.replaceAll("&nbsp", "").replaceAll("_", ";").replaceAll(" ", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Removes any existing ¥ before prefixing one, so "¥12" becomes "¥ 12" rather than doubling
     * the sign.
     */
    public static String addMoneyCharacter(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return "¥ " + str.replaceAll("&nbsp", "").replaceAll("¥", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String convertToString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    public static int convertToInt(String str, int defValue) {
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Empty input counts as true and only "1" gives false; other text goes straight to
     * Integer.parseInt, so a non-number throws NumberFormatException.
     */
    public static boolean convertToboolean(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        return Integer.parseInt(str) != 1;
    }

    /**
     * True for any integer of 1 or more; empty, unparsable, zero or negative input gives false.
     */
    public static boolean convertToboolean1(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int value;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
            return false;
        }
        return value >= 1;
    }

    /**
     * 两个字符串数字比较大小
     */
    public static boolean SpecificSize(String str1, String str2) {
        // Unparsable sides count as 0, so "abc" compared with "0" returns true.
        double value1 = convertToDouble(str1, 0);
        double value2 = convertToDouble(str2, 0);
        return value1 >= value2;
    }


    /**
     * Exact, case-sensitive match of text against each entry; a null or empty list gives false.
     */
    public static boolean onDoesItInclude(List<String> permsList, String text) {
        if (permsList == null || permsList.size() == 0) {
            return false;
        }
        for (String perm : permsList) {
            //包含
            if (perm.equals(text)) {
                return true;
            }
        }
        return false;
    }

}

package com.Brirovo.DaMiYinApp.util.pro;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.Brirovo.DaMiYinApp.base.AppParams;

/**
 * Resource helpers that read through AppParams.context, so that context must be set before any
 * call.
 */
public class ResourceUtil {
    public static int dp2px(int dp) {
        float density = AppParams.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * density + 0.5f);
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(AppParams.context, resId);
    }

    public static String getString(@StringRes int resId) {
        return AppParams.context.getString(resId);
    }

    /** The dimension in pixels, as an int. */
    public static int getDimension(@DimenRes int resId) {
        // getDimensionPixelSize returns whole pixels, rounding the scaled value.
        return AppParams.context.getResources().getDimensionPixelSize(resId);
    }

    public static View getView(@LayoutRes int layoutResId, Context context) {
        // With a null parent, the inflated root view does not keep the layout parameters declared
        // on it in the XML.
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }
}

/*
 * Shows short or long toasts. A null context falls back to AppParams.context, and nothing is shown
 * if neither context exists or the message is empty.
 */
package com.Brirovo.DaMiYinApp.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.Brirovo.DaMiYinApp.base.AppParams;

public class ToastUtil {
    public static void showToast(Context context, @StringRes int resId) {
        // The resource id has to be resolved to text before show, so the context fallback is
        // needed here too.
        Context c = context != null ? context : AppParams.context;
        if (c != null) {
            show(c, c.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        Context c = context != null ? context : AppParams.context;
        // A null or empty message is dropped rather than shown as a blank toast.
        if (c != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(c, msg, duration).show();
        }
    }
}

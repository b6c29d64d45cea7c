package com.Brirovo.DaMiYinApp.util.pro;

import android.content.Context;
import android.os.SystemClock;

import com.Brirovo.DaMiYinApp.base.AppParams;

public class ViewUtil {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long sLastClickTime;
    private static Context sLastContext;   // a new application (e.g. one per test) starts afresh

    /** True when called again within 500 ms of the last accepted click. */
    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastContext == AppParams.context && now >= sLastClickTime && now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        sLastContext = AppParams.context;
        sLastClickTime = now;
        return false;
    }
}

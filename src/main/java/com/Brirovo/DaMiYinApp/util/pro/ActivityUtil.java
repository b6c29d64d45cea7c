package com.Brirovo.DaMiYinApp.util.pro;

import android.content.Intent;

import com.Brirovo.DaMiYinApp.base.AppParams;

public class ActivityUtil {
    /** Starts an activity from the application context (no activity at hand). */
    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppParams.context.startActivity(intent);
    }
}

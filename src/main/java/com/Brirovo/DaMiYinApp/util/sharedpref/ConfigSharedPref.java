/*
 * Persists a single boolean, the order permission, in the private "config" preferences file. The
 * shared instance opens that file through AppParams.context on every call, so that context must be
 * set before any read or write.
 */
package com.Brirovo.DaMiYinApp.util.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.Brirovo.DaMiYinApp.base.AppParams;

/** Server-side configuration saved at login. */
public class ConfigSharedPref {
    private static final String NAME = "config";
    private static final String KEY_ORDER_PERMISSION = "order_permission";
    private static final ConfigSharedPref sInstance = new ConfigSharedPref();

    public static ConfigSharedPref getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return AppParams.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Whether the user may place orders from the home goods list. */
    public boolean hasOrderPermission() {
        // Defaults to false, so an install that never saved the flag has no order permission.
        return sp().getBoolean(KEY_ORDER_PERMISSION, false);
    }

    public void setHasOrderPermission(boolean hasPermission) {
        // apply() updates the in-memory value at once, so the next read sees it, and writes to
        // disk in the background.
        sp().edit().putBoolean(KEY_ORDER_PERMISSION, hasPermission).apply();
    }
}

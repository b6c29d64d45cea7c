package com.Brirovo.DaMiYinApp.util.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.Brirovo.DaMiYinApp.base.AppParams;

/** Account settings saved at login. */
public class SettingSharedPref {
    private static final String NAME = "setting";
    private static final String KEY_PAY_PASSWORD = "is_set_pay_password";
    private static final SettingSharedPref sInstance = new SettingSharedPref();

    public static SettingSharedPref getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return AppParams.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean isSetPayPassword() {
        return sp().getBoolean(KEY_PAY_PASSWORD, false);
    }

    public void setSetPayPassword(boolean isSet) {
        sp().edit().putBoolean(KEY_PAY_PASSWORD, isSet).apply();
    }
}

/*
 * Persists account settings in the private "setting" preferences file: whether a pay password is
 * set, and an on/off switch for each message type. Every call opens the file through
 * AppParams.context, so that context must be set first.
 */
package com.Brirovo.DaMiYinApp.util.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.Brirovo.DaMiYinApp.base.AppParams;

/** Account settings saved at login, and the message switches. */
public class SettingSharedPref {
    private static final String NAME = "setting";
    private static final String KEY_PAY_PASSWORD = "is_set_pay_password";
    private static final String KEY_MESSAGE_TYPE = "message_type_on_";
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

    /**
     * 该类型消息的开关（消息设置），默认打开
     */
    public boolean isMessageTypeOn(String type) {
        // The key is the prefix joined with the type. For example, type "2" gives
        // "message_type_on_2". The default is true, so any type that was never saved counts as
        // switched on.
        return sp().getBoolean(KEY_MESSAGE_TYPE + type, true);
    }

    public void setMessageTypeOn(String type, boolean isOn) {
        // A null type still works here, because string concatenation produces the key
        // "message_type_on_null".
        sp().edit().putBoolean(KEY_MESSAGE_TYPE + type, isOn).apply();
    }
}

/*
 * Opens the system screen that lets this app install unknown apps, and returns to the caller with
 * a request code.
 */
package com.Brirovo.DaMiYinApp.util.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtil {
    /** Request code MainActivity checks after the "install unknown apps" settings screen. */
    public static final int INSTALL_PERMISSION_REQUEST_CODE = 10086;

    public static void startInstallPermissionSettingActivity(Activity activity) {
        // Before Android 8 this per-app setting does not exist, so the method returns without
        // starting anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, INSTALL_PERMISSION_REQUEST_CODE);
    }
}

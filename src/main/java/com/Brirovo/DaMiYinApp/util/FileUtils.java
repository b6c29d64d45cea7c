package com.Brirovo.DaMiYinApp.util;

import android.content.Context;

import com.Brirovo.DaMiYinApp.base.AppParams;

import java.io.File;

public class FileUtils {
    /** The downloaded update APK: in the app's external files dir, or its internal one when there is none. */
    public static String getUpdateApkPath() {
        Context c = AppParams.context;
        File dir = c.getExternalFilesDir(null);
        if (dir == null) {
            dir = c.getFilesDir();
        }
        return new File(dir, "update.apk").getAbsolutePath();
    }
}

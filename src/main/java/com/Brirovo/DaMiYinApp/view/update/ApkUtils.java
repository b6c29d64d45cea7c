/*
 * Builds an intent that hands an APK file to the package installer through a content URI.
 */
package com.Brirovo.DaMiYinApp.view.update;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.Brirovo.DaMiYinApp.base.AppParams;

import java.io.File;

public class ApkUtils {

    /** 安装 apk 的 Intent：Android 7 起只能经 FileProvider 以 content:// 交出文件 */
    public static Intent getInstallIntent(File apkFile) {
        Context context = AppParams.context;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a declared FileProvider, and the file must lie in its
        // configured paths, or getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}

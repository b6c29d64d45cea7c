package com.Brirovo.DaMiYinApp.view.update;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkUtils {

    /** 安装 apk 的 Intent */
    public static Intent getInstallIntent(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

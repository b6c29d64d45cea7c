/*
 * Opens the main screen on its home fragment, then finishes so Back from that screen does not
 * return here.
 */
package com.Brirovo.DaMiYinApp;

import android.app.Activity;
import android.os.Bundle;

import com.Brirovo.DaMiYinApp.module.main.MainActivity;

/**
 * 启动入口：打开首页后结束
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.open(this, "homeFragment");
        finish();
    }
}

package com.Brirovo.DaMiYinApp;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric 使用的 Application：没有本地库目录，Fresco 初始化前让 SoLoader 进入测试模式
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

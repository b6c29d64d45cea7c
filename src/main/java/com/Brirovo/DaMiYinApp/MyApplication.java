/*
 * Sets up process-wide state when the app starts: the static instance behind getApplication, the
 * shared context, the customer-or-trading flag, the screen height, and Fresco. mVerifySubmitted is
 * a flag kept on this single instance, so it lasts as long as the process does.
 */
package com.Brirovo.DaMiYinApp;

import android.app.Application;

import com.Brirovo.DaMiYinApp.base.AppParams;
import com.facebook.drawee.backends.pipeline.Fresco;

public class MyApplication extends Application {
    private static final String CUSTOMER_APP_PROPERTY = "damiyin.customer.app";
    private static MyApplication sApplication;
    /** 认证已提交，返回时需刷新 */
    private boolean mVerifySubmitted;

    public static MyApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first so that getApplication returns this instance to any code that runs
        // after onCreate.
        sApplication = this;
        AppParams.context = getApplicationContext();
        // 客户端 / 交易端：系统属性优先，否则取 bool 资源
        String customerApp = System.getProperty(CUSTOMER_APP_PROPERTY);
        // Boolean.parseBoolean is true only for "true", in any letter case. A property value of
        // "yes" therefore gives false, and the bool resource is not consulted.
        AppParams.isCustomerApp = customerApp != null ? Boolean.parseBoolean(customerApp)
                : getResources().getBoolean(R.bool.is_customer_app);
        AppParams.SCREEN_HEIGHT = getResources().getDisplayMetrics().heightPixels;
        // Fresco must be initialized before any Fresco drawee view is inflated.
        Fresco.initialize(this);
    }

    public boolean isVerifySubmitted() {
        return mVerifySubmitted;
    }

    public void setVerifySubmitted(boolean submitted) {
        mVerifySubmitted = submitted;
    }
}

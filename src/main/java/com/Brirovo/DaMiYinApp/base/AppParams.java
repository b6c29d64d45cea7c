package com.Brirovo.DaMiYinApp.base;

import android.content.Context;

/**
 * 全局运行参数
 */
public class AppParams {
    /** 应用 Context，MyApplication 启动时设置 */
    public static Context context;
    /** true 客户端应用，false 交易端应用；MyApplication 按设置赋值 */
    public static boolean isCustomerApp = true;
    public static boolean IS_LOGIN;
    /** 是否支持在线支付（支付宝直充） */
    public static boolean isShowOnlinePay;
    /** 本次运行已检查过更新 */
    public static boolean isCheckedUpdate;
    /** 屏幕高度（px） */
    public static int SCREEN_HEIGHT;
}

package com.Brirovo.DaMiYinApp.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记界面订阅 EventBus 事件（@Subscribe 方法）。
 * 界面基类在 onCreate 注册、onDestroy 注销；登录状态事件所有界面都要收到，所以基类对每个界面都注册。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindEventBus {
}

/*
 * Marks a field to receive the view with the given id when ViewBinder.bind runs.
 */
package com.Brirovo.DaMiYinApp.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定控件：字段由 {@link ViewBinder} 按 id 从界面中查找赋值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}

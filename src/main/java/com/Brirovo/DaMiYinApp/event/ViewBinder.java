/*
 * Fills annotated fields by reflection. It walks the host's class and each superclass until it
 * reaches Object or an android.* class. For @BindView fields it sets the view found by id under
 * root. Then, for @BindClick fields holding a View, it sets the host as the click listener when
 * the host implements View.OnClickListener.
 */
package com.Brirovo.DaMiYinApp.event;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 反射绑定 @BindView / @BindClick 字段（含父类字段）
 */
public final class ViewBinder {

    private ViewBinder() {
    }

    /**
     * @param host 声明字段的对象（Activity、Fragment、ViewHolder）
     * @param root 查找控件的根视图
     */
    public static void bind(Object host, View root) {
        // Walking superclasses lets a subclass, such as DesignationActivity, bind the fields
        // declared in its parent.
        for (Class<?> cls = host.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            // Framework classes declare no such fields, so the walk stops at the first android.*
            // class.
            if (cls.getName().startsWith("android.")) {
                break;
            }
            for (Field field : cls.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                boolean bindClick = field.isAnnotationPresent(BindClick.class);
                if (bindView == null && !bindClick) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    if (bindView != null) {
                        // findViewById can return null, and then the field is simply set to null.
                        field.set(host, root.findViewById(bindView.value()));
                    }
                    // The field is read back so that a @BindClick-only field also works if it
                    // already holds a view. A null or non-View value is skipped.
                    Object view = field.get(host);
                    if (bindClick && view instanceof View && host instanceof View.OnClickListener) {
                        ((View) view).setOnClickListener((View.OnClickListener) host);
                    }
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // Failures such as a field type that does not match the found view are
                    // rethrown with the class and field name.
                    throw new IllegalStateException("Cannot bind " + cls.getName() + "." + field.getName(), e);
                }
            }
        }
    }
}

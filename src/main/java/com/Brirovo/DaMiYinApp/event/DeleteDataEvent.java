/*
 * Tells screens that a supplier or a customer name was deleted. Each check matches only the
 * matching kind and an exactly equal, non-empty name.
 */
package com.Brirovo.DaMiYinApp.event;

import android.text.TextUtils;

/**
 * 删除了一个供货商（公司）或客户，正在显示该名称的界面清空它
 */
public class DeleteDataEvent {
    private final boolean isCompany;
    private final String name;

    public DeleteDataEvent(boolean isCompany, String name) {
        this.isCompany = isCompany;
        this.name = name;
    }

    public boolean isDeleteCompany(String shownName) {
        // A null or empty deleted name never matches, even when the shown name is also empty.
        return isCompany && !TextUtils.isEmpty(name) && name.equals(shownName);
    }

    public boolean isDeleteCustomer(String shownName) {
        return !isCompany && !TextUtils.isEmpty(name) && name.equals(shownName);
    }
}

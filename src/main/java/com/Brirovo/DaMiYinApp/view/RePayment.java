/*
 * Each button on an order list row reports to its own callback, so the host can tell the three
 * actions apart using only the row position.
 */
package com.Brirovo.DaMiYinApp.view;

/** 订单列表条目上的按钮回调（position 为条目位置） */
public interface RePayment {
    void onRePayment(int position);

    void onCancel(int position);

    void onViewTheDetails(int position);
}

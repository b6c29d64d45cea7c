/*
 * Callbacks for three per-row order actions, each given the row position.
 */
package com.Brirovo.DaMiYinApp.view.update;

/** 供应商订单条目上的按钮回调（position 为条目位置） */
public interface FreshImg1CallBack {
    void openOrderDetail(int position);

    void confirmShipment(int position);

    void exchangeRiceGold(int position);
}

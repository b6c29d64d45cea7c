package com.Brirovo.DaMiYinApp.event;

/**
 * 下单成功等，订单列表重新加载
 */
public class RefreshOrderListEvent {
}

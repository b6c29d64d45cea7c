package com.Brirovo.DaMiYinApp.event;

/**
 * 首页商品数据有变化，首页重新加载
 */
public class HomeGoodsChangeEvent {
}

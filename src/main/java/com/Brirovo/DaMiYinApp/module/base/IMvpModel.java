package com.Brirovo.DaMiYinApp.module.base;

/**
 * 数据层标记接口
 */
public interface IMvpModel {
}

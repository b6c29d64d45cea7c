package com.Brirovo.DaMiYinApp.bean.pro;

/**
 * 只有提示信息的通用返回
 */
public class CommonServerResult extends BaseServerResult {
}

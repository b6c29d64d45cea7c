package com.Brirovo.DaMiYinApp.module.discussprice.list.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

/**
 * 提交议价 (add_bargaining_log / add_quotation_log) 返回结果
 */
public class DiscussPriceSubmitServerResult extends BaseServerResult {
}

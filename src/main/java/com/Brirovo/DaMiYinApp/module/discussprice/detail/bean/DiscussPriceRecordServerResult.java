package com.Brirovo.DaMiYinApp.module.discussprice.detail.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

/**
 * 议价记录 (get_yj_log / quotation_log_list) 返回结果
 */
public class DiscussPriceRecordServerResult extends BaseServerResult {
}

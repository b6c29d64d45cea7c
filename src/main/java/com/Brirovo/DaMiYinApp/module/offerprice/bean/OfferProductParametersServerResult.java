package com.Brirovo.DaMiYinApp.module.offerprice.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

/**
 * 商品报价参数返回结果
 */
public class OfferProductParametersServerResult extends BaseServerResult {
}

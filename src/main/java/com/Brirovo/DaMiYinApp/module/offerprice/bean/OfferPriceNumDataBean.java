package com.Brirovo.DaMiYinApp.module.offerprice.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;

/**
 * 报价数量
 */
public class OfferPriceNumDataBean extends BaseBean {
}

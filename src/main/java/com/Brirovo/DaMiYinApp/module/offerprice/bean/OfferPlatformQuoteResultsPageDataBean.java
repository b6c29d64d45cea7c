package com.Brirovo.DaMiYinApp.module.offerprice.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;

/**
 * 平台报价结果
 */
public class OfferPlatformQuoteResultsPageDataBean extends BaseBean {
}

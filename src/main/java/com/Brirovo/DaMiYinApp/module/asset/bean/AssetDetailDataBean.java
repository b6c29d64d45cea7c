/*
 * Read-only holder for account asset figures, each kept as the String it was read as, so callers
 * must parse before doing arithmetic; the class has no setters.
 */
package com.Brirovo.DaMiYinApp.module.asset.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;

/** 账户资产 */
public class AssetDetailDataBean extends BaseBean {
    private String useramount;      // 用户资产
    private String rechargeamount;  // 充值金额
    private String ricegold;        // 大米币
    private String usablemoney;     // 可用金额
    private String fronzenmoney;    // 冻结金额

    public String getUseramount() {
        return useramount;
    }

    public String getRechargeamount() {
        return rechargeamount;
    }

    public String getRicegold() {
        return ricegold;
    }

    public String getUsablemoney() {
        return usablemoney;
    }

    public String getFronzenmoney() {
        return fronzenmoney;
    }
}

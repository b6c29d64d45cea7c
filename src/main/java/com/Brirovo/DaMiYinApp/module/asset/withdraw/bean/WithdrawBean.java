/*
 * Read-only withdrawal info holding an explanation, a URL and the withdrawable balance, all as
 * Strings; WithdrawActivity formats the balance and appends the explanation.
 */
package com.Brirovo.DaMiYinApp.module.asset.withdraw.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;

/** 提现信息（deposit_exchange） */
public class WithdrawBean extends BaseBean {
    private String deposit_explain;     // 提现说明
    private String deposit_url;
    private String depositmoney;        // 可提现余额

    public String getDeposit_explain() {
        return deposit_explain;
    }

    public String getDeposit_url() {
        return deposit_url;
    }

    public String getDepositmoney() {
        return depositmoney;
    }
}

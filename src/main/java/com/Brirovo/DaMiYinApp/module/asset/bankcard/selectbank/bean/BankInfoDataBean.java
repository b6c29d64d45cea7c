/*
 * Holds one bank's name for the account-bank picker, and toString returns that name so a list
 * bound to these objects shows it.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.selectbank.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;

/** 银行信息（开户行选择） */
public class BankInfoDataBean extends BaseBean {
    private String name;

    public String getName() {
        return name;
    }

    /** 列表中显示银行名 */
    @Override
    public String toString() {
        return name;
    }
}

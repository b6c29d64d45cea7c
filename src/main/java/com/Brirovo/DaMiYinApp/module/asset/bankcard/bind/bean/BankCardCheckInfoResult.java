/*
 * Server result whose data field is read as a single BankCardCheckInfoBean.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard.bind.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

/** 银行卡类型校验结果（user_account_num_add） */
public class BankCardCheckInfoResult extends BaseServerResult {
    private BankCardCheckInfoBean data;

    public BankCardCheckInfoBean getData() {
        return data;
    }
}

/*
 * Server result for a bank-card withdrawal with data read as a bank card bean; the override plugs
 * into the base class's JSON adapting step for the data key.
 */
package com.Brirovo.DaMiYinApp.module.asset.withdraw.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;

import org.json.JSONObject;

/** 银行卡提现结果（user_deposit）：成功时 data.cardmessage，失败时 data 为刷新后的银行卡 */
public class BalanceWithdrawServerResult extends BaseServerResult {
    private BankCardDataBean data;

    public BankCardDataBean getData() {
        return data;
    }

    /** data 不是对象（""、[]）时按 null 解析 */
    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonObjectData(json, "data", null);
    }
}

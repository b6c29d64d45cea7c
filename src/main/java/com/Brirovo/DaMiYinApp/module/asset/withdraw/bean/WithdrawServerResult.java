/*
 * Result wrapper for the withdrawal info request, with data read as a WithdrawBean.
 */
package com.Brirovo.DaMiYinApp.module.asset.withdraw.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

public class WithdrawServerResult extends BaseServerResult {
    private WithdrawBean data;

    public WithdrawBean getData() {
        return data;
    }
}

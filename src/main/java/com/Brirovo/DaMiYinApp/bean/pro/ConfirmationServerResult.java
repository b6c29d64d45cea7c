/*
 * Wraps the order confirmation data that the reply carries in data.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

/**
 * 提交确认订单(order_confirm)返回结果
 */
public class ConfirmationServerResult extends BaseServerResult {
    private ConfirmationDataBean data;

    public ConfirmationDataBean getConfirmationDataBean() {
        return data;
    }
}

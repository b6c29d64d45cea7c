package com.Brirovo.DaMiYinApp.module.asset.balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.module.asset.bean.RechargeEnteranceBean;
import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;

/** 占位：充值入口表格，只显示文字 */
public class AccountBalanceAdapter extends BaseListAdapter<RechargeEnteranceBean, BaseListAdapter.BaseViewHolder> {

    public AccountBalanceAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(LayoutInflater inflater) {
        return new BaseViewHolder(inflater, android.R.layout.simple_list_item_1);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, RechargeEnteranceBean data, int position) {
        ((TextView) holder.getRootView()).setText(data == null ? null : data.getCopywriting());
    }
}

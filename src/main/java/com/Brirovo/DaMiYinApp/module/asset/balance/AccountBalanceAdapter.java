/*
 * Binds recharge entrance items to list cells: each cell shows an icon, a text and a recommended
 * badge, and a null item renders as a blank cell.
 */
package com.Brirovo.DaMiYinApp.module.asset.balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.asset.bean.RechargeEnteranceBean;
import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;

/** 充值入口表格：图标、文字、推荐标记（空白格什么都不显示） */
public class AccountBalanceAdapter extends BaseListAdapter<RechargeEnteranceBean, AccountBalanceAdapter.ViewHolder> {

    public AccountBalanceAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater) {
        return new ViewHolder(inflater);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RechargeEnteranceBean data, int position) {
        // An icon value of -1 means no icon. INVISIBLE keeps the icon's space in the cell, unlike
        // GONE, which the badge below uses.
        boolean hasIcon = data != null && data.getIcon() != -1;
        holder.mIconView.setVisibility(hasIcon ? View.VISIBLE : View.INVISIBLE);
        if (hasIcon) {
            holder.mIconView.setImageResource(data.getIcon());
        }
        // Text, icon visibility and badge are set on every bind, including for null items, so
        // nothing shown earlier is left in the views.
        holder.mTextView.setText(data == null ? null : data.getCopywriting());
        holder.mRecommendView.setVisibility(data != null && data.isRecommend() ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends BaseListAdapter.BaseViewHolder {
        @BindView(R.id.recharge_entrance_icon)
        private ImageView mIconView;
        @BindView(R.id.recharge_entrance_text)
        private TextView mTextView;
        @BindView(R.id.recharge_entrance_recommend)
        private TextView mRecommendView;

        ViewHolder(LayoutInflater inflater) {
            super(inflater, R.layout.item_recharge_entrance);
        }
    }
}

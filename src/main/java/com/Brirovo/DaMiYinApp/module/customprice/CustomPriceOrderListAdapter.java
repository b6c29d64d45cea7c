/*
 * Fills one list row per custom price order: its id and status label, the demand format text, and
 * the supplier with the formatted platform price. A click on the row opens the detail screen for
 * that order id. The static status-name table is shared with the list fragment's tabs and the
 * detail screen, so the labels match everywhere.
 */
package com.Brirovo.DaMiYinApp.module.customprice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.customprice.detail.CustomPriceOrderActivity;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;

/**
 * 定价单列表：单号和状态、商品参数、供应商和平台价；点击打开定价单详情
 */
public class CustomPriceOrderListAdapter extends BaseListAdapter<CustomPriceOrderDataBean, CustomPriceOrderListAdapter.ViewHolder> {
    /**
     * 状态 "1".."4" 的名称, 与列表的 tab 相同 (位置 0 为全部)
     */
    static final int[] STATUS_NAMES = {R.string.custom_price_tab_all, R.string.custom_price_tab_open,
            R.string.custom_price_tab_discuss, R.string.custom_price_tab_ordered, R.string.custom_price_tab_closed};

    public CustomPriceOrderListAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Maps a status string to its label. "3" gives index 3, custom_price_tab_ordered. Any value
     * outside 1..4, such as "0", "9", or text ConvertUtil reads as 0, falls back to index 0, the
     * all-tab label, so the array is never indexed out of range.
     */
    @StringRes
    public static int getStatusName(String status) {
        int index = ConvertUtil.convertToInt(status, 0);
        return STATUS_NAMES[index > 0 && index < STATUS_NAMES.length ? index : 0];
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater) {
        return new ViewHolder(inflater, R.layout.item_custom_price_order);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @Nullable final CustomPriceOrderDataBean data, int position) {
        // A null item leaves the row's views as they are.
        if (data == null) return;
        holder.mTitleView.setText("定价单号：" + data.getqId() + "  " + mContext.getString(getStatusName(data.getStatus())));
        holder.mParamView.setText(data.getDemandFormat());
        holder.mPriceView.setText(data.getSupplierName() + "  ¥" + ConvertUtil.formatDouble(data.getPlatformPrice()));
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is final and captured, so each listener opens the order bound at that
                // moment; rebinding the row replaces the listener.
                CustomPriceOrderActivity.open(mContext, data.getqId());
            }
        });
    }

    static class ViewHolder extends BaseListAdapter.BaseViewHolder {
        @BindView(R.id.custom_price_order_item_title)
        private TextView mTitleView;
        @BindView(R.id.custom_price_order_item_param)
        private TextView mParamView;
        @BindView(R.id.custom_price_order_item_price)
        private TextView mPriceView;

        ViewHolder(@NonNull LayoutInflater inflater, int layoutResId) {
            super(inflater, layoutResId);
        }
    }
}

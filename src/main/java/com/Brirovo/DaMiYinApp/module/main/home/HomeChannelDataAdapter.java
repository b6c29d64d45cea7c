/*
 * Binds each channel bean to a built-in single-text row and replaces the row's click listener on
 * every bind, so a tap always uses the bean that is currently bound.
 */
package com.Brirovo.DaMiYinApp.module.main.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.main.home.bean.HomeChannelInfoBean;
import com.Brirovo.DaMiYinApp.module.pay.receive.ReceiveMoneyActivity;

/**
 * 首页频道：显示名称，点击进入收款 / 付款
 */
public class HomeChannelDataAdapter extends BaseListAdapter<HomeChannelInfoBean, BaseListAdapter.BaseViewHolder> {

    public HomeChannelDataAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(LayoutInflater inflater) {
        // The root of android.R.layout.simple_list_item_1 is itself a TextView, which is what lets
        // onBindViewHolder cast getRootView directly.
        return new BaseViewHolder(inflater, android.R.layout.simple_list_item_1);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, final HomeChannelInfoBean data, int position) {
        // A null item returns early and leaves a recycled row with its earlier text and listener.
        if (data == null) return;
        ((TextView) holder.getRootView()).setText(data.getName());
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the adapter has to be built with an Activity
                // context.
                ReceiveMoneyActivity.open((Activity) mContext, data);
            }
        });
    }
}

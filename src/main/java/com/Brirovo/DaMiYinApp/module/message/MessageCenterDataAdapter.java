/*
 * Binds MessageDataBean rows into item_message_center through a holder whose four TextViews are
 * found by @BindView ids. Every bind sets all the text fields, sets the count's visibility from
 * hasNew and replaces the click listener, so a recycled row never keeps an earlier row's badge or
 * target.
 */
package com.Brirovo.DaMiYinApp.module.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;
import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;
import com.Brirovo.DaMiYinApp.module.message.system.MessageSystemActivity;

/**
 * 消息类型列表：类型名、最新一条的标题和时间、未读数；点击进入该类型的消息
 */
public class MessageCenterDataAdapter extends BaseListAdapter<MessageDataBean, MessageCenterDataAdapter.ViewHolder> {

    public MessageCenterDataAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater) {
        return new ViewHolder(inflater, R.layout.item_message_center);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @Nullable final MessageDataBean data, int position) {
        // A null bean returns early and leaves whatever a recycled row last showed.
        if (data == null) return;
        holder.mTypeNameView.setText(data.getTypeName());
        holder.mTitleView.setText(data.getTitle());
        holder.mTimeView.setText(data.getCreateTime());
        // 未读数只在有未读消息时显示
        holder.mCountView.setText(data.getNewsCount());
        // Visibility follows hasNew, not the count text, so the two are decided separately.
        holder.mCountView.setVisibility(data.hasNew() ? View.VISIBLE : View.GONE);
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other kind of context the tap does nothing.
                if (mContext instanceof BaseActivity) {
                    MessageSystemActivity.open((BaseActivity) mContext, data);
                }
            }
        });
    }

    /**
     * Its fields are private, but onBindViewHolder can still read them because a nested class
     * shares access with its enclosing class.
     */
    static class ViewHolder extends BaseListAdapter.BaseViewHolder {
        @BindView(R.id.message_center_item_type_name)   // 类型名
        private TextView mTypeNameView;
        @BindView(R.id.message_center_item_title)       // 最新消息标题
        private TextView mTitleView;
        @BindView(R.id.message_center_item_time)        // 最新消息时间
        private TextView mTimeView;
        @BindView(R.id.message_center_item_count)       // 未读数
        private TextView mCountView;

        /**
         * Created only by onCreateViewHolder, with item_message_center.
         */
        ViewHolder(@NonNull LayoutInflater inflater, int layoutResId) {
            super(inflater, layoutResId);
        }
    }
}

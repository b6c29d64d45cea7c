/*
 * Binds MessageDataBean rows into item_message_system through a holder with four TextViews located
 * by @BindView. The read marker is the only derived field: isRead picks both its label string and
 * its color resource, so the text and the color change together.
 */
package com.Brirovo.DaMiYinApp.module.message.system;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;
import com.Brirovo.DaMiYinApp.util.pro.ResourceUtil;

/**
 * 某类型的消息列表：标题、内容、时间、已读状态
 */
public class MessageSystemAdapter extends BaseListAdapter<MessageDataBean, MessageSystemAdapter.ViewHolder> {

    public MessageSystemAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater) {
        return new ViewHolder(inflater, R.layout.item_message_system);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @Nullable MessageDataBean data, int position) {
        // A null bean returns early and leaves a recycled row's earlier content.
        if (data == null) return;
        holder.mTitleView.setText(data.getTitle());
        holder.mBodyView.setText(data.getBody());
        holder.mTimeView.setText(data.getCreateTime());
        // 未读用主题色，已读用灰色
        holder.mReadView.setText(data.isRead() ? R.string.message_read : R.string.message_unread);
        // The color is looked up by resource id through ResourceUtil. Both this line and the one
        // above test isRead separately, so their branch order has to stay matched.
        holder.mReadView.setTextColor(ResourceUtil.getColor(data.isRead() ? R.color.base_hint_text : R.color.button));
    }

    static class ViewHolder extends BaseListAdapter.BaseViewHolder {
        @BindView(R.id.message_system_item_title)   // 标题
        private TextView mTitleView;
        @BindView(R.id.message_system_item_body)    // 内容
        private TextView mBodyView;
        @BindView(R.id.message_system_item_time)    // 时间
        private TextView mTimeView;
        @BindView(R.id.message_system_item_read)    // 已读状态
        private TextView mReadView;

        /**
         * Created only by onCreateViewHolder, with item_message_system.
         */
        ViewHolder(@NonNull LayoutInflater inflater, int layoutResId) {
            super(inflater, layoutResId);
        }
    }
}

package com.Brirovo.DaMiYinApp.module.message.system;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;

/**
 * 某类型的消息列表（占位：只显示标题）
 */
public class MessageSystemAdapter extends BaseListAdapter<MessageDataBean, BaseListAdapter.BaseViewHolder> {

    public MessageSystemAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(LayoutInflater inflater) {
        return new BaseViewHolder(inflater, android.R.layout.simple_list_item_1);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, MessageDataBean data, int position) {
        if (data != null) ((TextView) holder.getRootView()).setText(data.getTitle());
    }
}

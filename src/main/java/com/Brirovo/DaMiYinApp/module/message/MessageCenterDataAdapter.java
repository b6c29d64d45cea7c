package com.Brirovo.DaMiYinApp.module.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;
import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageDataBean;
import com.Brirovo.DaMiYinApp.module.message.system.MessageSystemActivity;

/**
 * 消息类型列表（占位：只显示类型名，点击进入该类型的消息）
 */
public class MessageCenterDataAdapter extends BaseListAdapter<MessageDataBean, BaseListAdapter.BaseViewHolder> {

    public MessageCenterDataAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(LayoutInflater inflater) {
        return new BaseViewHolder(inflater, android.R.layout.simple_list_item_1);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, final MessageDataBean data, int position) {
        if (data == null) return;
        ((TextView) holder.getRootView()).setText(data.getTypeName());
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof BaseActivity) {
                    MessageSystemActivity.open((BaseActivity) mContext, data);
                }
            }
        });
    }
}

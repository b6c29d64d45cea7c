package com.Brirovo.DaMiYinApp.module.pay.receive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.ReceiveMoneyTypeBean;

// Placeholder: the grid of receive/pay money types.
public class ReceiveTypeAdapter extends BaseListAdapter<ReceiveMoneyTypeBean, BaseListAdapter.BaseViewHolder> {

    public interface OnReceiveTypeListener {
        void onTypeClick(ReceiveMoneyTypeBean bean);
    }

    private OnReceiveTypeListener mListener;

    public ReceiveTypeAdapter(Context context) {
        super(context);
    }

    public void setListener(OnReceiveTypeListener listener) {
        mListener = listener;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(LayoutInflater inflater) {
        return new BaseViewHolder(inflater, android.R.layout.simple_list_item_1);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, final ReceiveMoneyTypeBean data, int position) {
        ((TextView) holder.getRootView()).setText(data.getName());
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTypeClick(data);
                }
            }
        });
    }
}

/*
 * Binds the receive and pay types into single-choice rows and keeps one selected position. Loading
 * new data resets the selection to the first row. A click moves the selection, redraws the rows so
 * that only the clicked one is checked, and then reports the clicked type to the listener if one
 * is set.
 */
package com.Brirovo.DaMiYinApp.module.pay.receive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.pay.receive.bean.ReceiveMoneyTypeBean;

import java.util.List;

/**
 * 收款/付款类型的网格, 选中的类型打勾 (新数据时为第一个)
 */
public class ReceiveTypeAdapter extends BaseListAdapter<ReceiveMoneyTypeBean, BaseListAdapter.BaseViewHolder> {

    public interface OnReceiveTypeListener {
        void onTypeClick(ReceiveMoneyTypeBean bean);
    }

    private OnReceiveTypeListener mListener;
    /**
     * Index into the current data; it starts at 0, so the first row is checked before any click.
     */
    private int mSelectedPosition;

    public ReceiveTypeAdapter(Context context) {
        super(context);
    }

    public void setListener(OnReceiveTypeListener listener) {
        mListener = listener;
    }

    @Override
    public void initDatas(List<ReceiveMoneyTypeBean> datas) {
        // Reset before the data is handed to the base class, so rows bound from the new list check
        // row 0.
        mSelectedPosition = 0;
        super.initDatas(datas);
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(LayoutInflater inflater) {
        return new BaseViewHolder(inflater, android.R.layout.simple_list_item_single_choice);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, final ReceiveMoneyTypeBean data, final int position) {
        CheckedTextView view = (CheckedTextView) holder.getRootView();
        view.setText(data.getName());
        view.setChecked(position == mSelectedPosition);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured per row at bind time, so the click stores the position the row was
                // bound with.
                mSelectedPosition = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onTypeClick(data);
                }
            }
        });
    }
}

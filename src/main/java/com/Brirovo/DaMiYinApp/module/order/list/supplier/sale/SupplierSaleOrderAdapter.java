package com.Brirovo.DaMiYinApp.module.order.list.supplier.sale;

import android.content.Context;
import android.view.LayoutInflater;

import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderInfoBean;
import com.Brirovo.DaMiYinApp.view.update.FreshImg1CallBack;

// Placeholder: rows of the supplier's sale orders.
public class SupplierSaleOrderAdapter extends BaseListAdapter<OrderInfoBean, BaseListAdapter.BaseViewHolder> {
    private FreshImg1CallBack mCallBack;

    public SupplierSaleOrderAdapter(Context context) {
        super(context);
    }

    public void setImgShowFresh(FreshImg1CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(LayoutInflater inflater) {
        return new BaseViewHolder(inflater, android.R.layout.simple_list_item_1);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, OrderInfoBean data, int position) {
    }
}

/*
 * Reuses the order list row binding, then hides buyer-side controls and repurposes two existing
 * buttons. One button confirms shipment and the other exchanges rice gold, and both forward their
 * clicks to the callback with the row position.
 */
package com.Brirovo.DaMiYinApp.module.order.list.supplier.sale;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.module.order.list.OrderListAdapter;
import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderInfoBean;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.Brirovo.DaMiYinApp.view.update.FreshImg1CallBack;

/**
 * 供货商销售订单：订单行与订单列表相同，按钮为确认发货（未发货、未取消）和大米金兑换（有可兑换金额）
 */
public class SupplierSaleOrderAdapter extends OrderListAdapter {
    private FreshImg1CallBack mCallBack;

    public SupplierSaleOrderAdapter(Context context) {
        super(context);
    }

    public void setCallBack(FreshImg1CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @Nullable OrderInfoBean data, final int position) {
        super.onBindViewHolder(holder, data, position);
        // The base binding still runs for a null item; only the supplier changes are skipped.
        if (data == null) {
            return;
        }
        View root = holder.getRootView();
        // 买家的按钮（付款、确认收货、凭证、取消）都不给供货商
        for (int id : new int[]{R.id.bt_cancel_order, R.id.button_upload_voucher, R.id.locking_balance}) {
            root.findViewById(id).setVisibility(View.GONE);
        }
        Button shipButton = root.findViewById(R.id.bt_upload_documents);
        Button riceGoldButton = root.findViewById(R.id.bt_view_details);
        String shippingStatus = data.getShippingStatus();
        // Shipping is offered only when the order is not cancelled and the shipping status is "0",
        // "3" or "5". For example, shipped status "1" or completed "2" hides the button.
        boolean canShip = !"2".equals(data.getOrderStatus())
                && ("0".equals(shippingStatus) || "3".equals(shippingStatus) || "5".equals(shippingStatus));
        double riceGold = ConvertUtil.convertToDouble(data.getMayChangeRiceGold(), 0);
        shipButton.setVisibility(canShip ? View.VISIBLE : View.GONE);
        shipButton.setText(R.string.supplier_discuss_price_ok_title);
        riceGoldButton.setVisibility(riceGold > 0 ? View.VISIBLE : View.GONE);
        riceGoldButton.setText("兑换大米金 ¥" + data.getMayChangeRiceGold());
        // The whole button row is hidden when neither button shows, for example for a cancelled
        // order with no exchangeable amount.
        root.findViewById(R.id.layout_buttons).setVisibility(canShip || riceGold > 0 ? View.VISIBLE : View.GONE);
        shipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, and mCallBack must be set through setCallBack
                // before any click.
                mCallBack.confirmShipment(position);
            }
        });
        riceGoldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.exchangeRiceGold(position);
            }
        });
    }
}

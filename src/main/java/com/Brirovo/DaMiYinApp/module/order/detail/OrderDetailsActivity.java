/*
 * Shows one order's detail. It reads the order id from the launching intent and asks the presenter
 * for the record during setup. When the record arrives, it fills five text views with the order
 * number, status, goods lines, amount and address. Prices prefer activity prices over regular ones
 * whenever they parse above 0.
 */
package com.Brirovo.DaMiYinApp.module.order.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.order.detail.bean.OrderDetailDataBean;
import com.Brirovo.DaMiYinApp.module.order.list.OrderListAdapter;
import com.Brirovo.DaMiYinApp.module.order.list.bean.GoodsInfoBean;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;

/**
 * 订单详情：订单号、状态、商品、金额和收货地址（extras orderid，列表另传 shippingstatus、orderstatus、salesman_order_type）
 */
public class OrderDetailsActivity extends BaseMvpActivity<OrderDetailPresenter> implements OrderDetailContract.IView {

    @BindView(R.id.order_detail_sn)
    private TextView mOrderSnView;
    @BindView(R.id.order_detail_status)
    private TextView mStatusView;
    @BindView(R.id.order_detail_goods)
    private TextView mGoodsView;
    @BindView(R.id.order_detail_amount)
    private TextView mAmountView;
    @BindView(R.id.order_detail_address)
    private TextView mAddressView;

    private String mOrderId;

    /**
     * 经纪人销售订单、自提订单和订单消息打开的详情
     */
    public static void openBrokerSale(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("broker_sale", true);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // With no extras the id stays null and is passed to the request unchanged.
        mOrderId = bundle == null ? null : bundle.getString("orderid");
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.order_detail_title);
    }

    @Override
    protected void initData() {
        // The detail request is sent each time initData runs, using the id read in initIntentData.
        mPresenter.getOrderDetail(mOrderId);
    }

    @Override
    public void initOrderDetail(OrderDetailDataBean data) {
        // A null record leaves all five views unchanged.
        if (data == null) {
            return;
        }
        mOrderSnView.setText(getString(R.string.order_number) + data.getOrderSn());
        // 与订单列表相同：已取消、待付款，其余按发货状态
        if ("2".equals(data.getOrderStatus())) {
            mStatusView.setText(R.string.order_list_tab_cancel);
        } else if ("0".equals(data.getPayStatus())) {
            mStatusView.setText(R.string.order_list_tab_wait_pay);
        } else {
            // A throwaway list adapter is built only to reuse its mapping from shipping status to
            // label.
            mStatusView.setText(new OrderListAdapter(this).getOrderStatusString(data.getShippingStatus()));
        }
        StringBuilder goods = new StringBuilder();
        if (data.getGoodsList() != null) {
            for (GoodsInfoBean item : data.getGoodsList()) {
                // An activity price that does not parse above 0 (0 is the fallback) switches the
                // line to the formatted regular price. For example, activity price "0" shows
                // formatedGoodsPrice.
                boolean hasActivityPrice = ConvertUtil.convertToDouble(item.getActivityPrice(), 0) > 0;
                goods.append(item.getGoodsName()).append(' ').append(ConvertUtil.formatGoodsAttr(item.getGoodsAttr())).append("  ¥")
                        .append(hasActivityPrice ? item.getActivityPrice() : item.getFormatedGoodsPrice())
                        .append(" x").append(item.getGoodsNumber()).append('\n');
            }
        }
        // trim drops the newline after the last goods line. With no goods list, the view gets an
        // empty string.
        mGoodsView.setText(goods.toString().trim());
        // The total uses activity_price_total when it parses above 0, otherwise order_price. For
        // example, "0.00" falls back to order_price.
        String amount = ConvertUtil.convertToDouble(data.getActivityPriceTotal(), 0) > 0 ? data.getActivityPriceTotal() : data.getOrderPrice();
        // The locked-amount line is added only when surplus parses above 0, and it shows the raw
        // server string.
        String locked = ConvertUtil.convertToDouble(data.getSurplus(), 0) > 0 ? "\n*已锁定金额 ¥ " + data.getSurplus() : "";
        // The chosen amount is passed through convertToDouble before display rather than shown as
        // the raw string, unlike the locked amount.
        mAmountView.setText("订单金额：¥" + ConvertUtil.convertToDouble(amount) + "  共" + data.getOrderCount() + "件商品" + locked);
        // Consignee and mobile share the first line and the address takes the second.
        mAddressView.setText(data.getConsignee() + "  " + data.getMobile() + "\n" + data.getAddress());
    }
}

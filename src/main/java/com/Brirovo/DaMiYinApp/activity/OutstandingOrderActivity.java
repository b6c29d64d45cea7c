/*
 * Loads the current user's orders of type "4" through OrderListService, with this activity as the
 * callback. Each order becomes one plain text row of a ListView: the order number, the amount to
 * pay, and a locked-amount line when the surplus is positive. Errors and empty lists both show the
 * empty view.
 */
package com.Brirovo.DaMiYinApp.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.order.list.OrderListService;
import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderInfoBean;
import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderListServerResult;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 未完成订单：当前用户待付款（含锁定金额）的订单
 */
public class OutstandingOrderActivity extends BaseActivity implements IServerResultCallback {

    @BindView(R.id.outstanding_order_list)
    private ListView mListView;

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_outstanding_order;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.outstanding_order_title);
    }

    /**
     * This runs one request with fixed arguments. There is no paging or refresh here, so the list
     * reflects only this single reply.
     */
    @Override
    protected void initData() {
        // 类型 "4" 为待付款
        new OrderListService(this).getOrderListData(1, "4", "", "", false);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        List<String> rows = new ArrayList<>();
        List<OrderInfoBean> orders = ((OrderListServerResult) result).getData();
        // A null data list is treated as empty, which leads to the empty view below.
        for (int i = 0; orders != null && i < orders.size(); i++) {
            OrderInfoBean order = orders.get(i);
            // The surplus converts to 0 when it is missing or not numeric, and then no lock line
            // is added. For example, a surplus of "50" appends "\n*已锁定金额 ¥ 50".
            String locked = ConvertUtil.convertToDouble(order.getSurplus(), 0) > 0 ? "\n*已锁定金额 ¥ " + order.getSurplus() : "";
            // The order price goes through ConvertUtil.convertToDouble before display. The
            // surplus, by contrast, is shown as the raw string.
            rows.add(getString(R.string.order_number) + order.getOrderSn() + "\n需付款：¥" + ConvertUtil.convertToDouble(order.getOrderPrice()) + locked);
        }
        // A new adapter replaces any earlier list contents.
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        handleEmptyView(rows.isEmpty());
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        if (result != null) {
            showToast(result.getMessage());
        }
        // The empty view is shown on every error, whether or not a message was toasted.
        handleEmptyView(true);
    }
}

/*
 * Shows a paged, pull-to-refresh list of orders in one of three modes: supplier sales, broker
 * sales, or the default list of the user's own or a salesman's orders. The mode comes from the two
 * setters and the logged-in role. A tab click turns the tab position into a mode-specific type
 * code in mLoadType. loadInitData and loadMoreData send that code and mSearchKey to
 * OrderListPresenter, which calls back initOrderListData or initMoreOrderListData to fill
 * whichever adapter initData created. Row actions open dialogs or screens. Successful order
 * actions, some activity results, login changes and a refresh event all reload from page one.
 */
package com.Brirovo.DaMiYinApp.module.order.list;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Brirovo.DaMiYinApp.MyApplication;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.BindEventBus;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.event.NewMessageEvent;
import com.Brirovo.DaMiYinApp.event.RefreshOrderListEvent;
import com.Brirovo.DaMiYinApp.module.base.BaseSearchFragment;
import com.Brirovo.DaMiYinApp.module.order.detail.OrderDetailsActivity;
import com.Brirovo.DaMiYinApp.module.order.detail.supplier.SupplierOrderDetailActivity;
import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderInfoBean;
import com.Brirovo.DaMiYinApp.module.order.list.supplier.sale.SupplierSaleOrderAdapter;
import com.Brirovo.DaMiYinApp.module.pay.SettlementCenterActivity;
import com.Brirovo.DaMiYinApp.module.search.ClientManagement1Activity;
import com.Brirovo.DaMiYinApp.module.user.login.LoginActivity;
import com.Brirovo.DaMiYinApp.util.LogUtil;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.util.pro.ViewUtil;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.RePayment;
import com.Brirovo.DaMiYinApp.view.common.CommonTabView;
import com.Brirovo.DaMiYinApp.view.dialog.CommonDialog;
import com.Brirovo.DaMiYinApp.view.svprogresshud.AlertView;
import com.Brirovo.DaMiYinApp.view.svprogresshud.AlertView2;
import com.Brirovo.DaMiYinApp.view.svprogresshud.OnItemClickListener;
import com.Brirovo.DaMiYinApp.view.update.FreshImg1CallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 订单列表
 */
@BindEventBus
public class OrderListFragment extends BaseSearchFragment<OrderListPresenter> implements RePayment,
        CommonTabView.OnTabClickListener, OrderListContract.IView, FreshImg1CallBack {

    @BindView(R.id.fragment_order_list_tab_view)
    private CommonTabView mTabView;
    @BindView(R.id.lv_trade_details)
    private PullToRefreshListView mOrderListView;
    @BindView(R.id.common_toolbar_content_view_bottom_line)
    private View mToolbarBottomLine;

    private OrderListAdapter mOrderListAdapter;
    private SupplierSaleOrderAdapter mSupplierSaleOrderAdapter;
    /**
     * Type code sent with every load. "0" is the All tab in every mode; the other values depend on
     * the mode and are set in onTabClick.
     */
    private String mLoadType = "0";
    /**
     * Read from UserSharedPref on each initView, so a rerun after login picks up the new role.
     * isSalesman decides whether mSalesmanOrderType is sent as the user type.
     */
    private boolean isSalesman, isSupplier;
    /**
     * Mode flags. Where both are tested, supplier sale is checked first, so it wins if both are
     * set. onLoginStatusChange narrows them to the roles the user actually holds.
     */
    private boolean isSupplierSale, isBrokerSale;

    private AlertView mAlertView;
    private AlertView2 mAlertView2;
    /**
     * Sent as the userType argument only when isSalesman; other users send "". Also passed to the
     * details screen for salesmen.
     */
    private String mSalesmanOrderType = "0";

    /**
     * 是否为供货商销售订单
     *
     * @param isSupplierSale 是否为供货商销售订单
     */
    public void setSupplierSale(boolean isSupplierSale) {
        // Read by initView, initData and every load. Changing it after those have run leaves the
        // tabs and adapter of the old mode until they run again.
        this.isSupplierSale = isSupplierSale;
    }

    /**
     * 是否为经纪人的销售订单
     *
     * @param brokerSale 是否为经纪人销售订单
     */
    public void setBrokerSale(boolean brokerSale) {
        // Used in the same places as the supplier flag, and also handed to OrderListAdapter in
        // initData.
        isBrokerSale = brokerSale;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected OrderListPresenter createPresenter() {
        return new OrderListPresenter();
    }

    @Override
    protected void initView() {
        // Roles are re-read here rather than cached at creation, because onLoginStatusChange calls
        // initView again after a login.
        isSalesman = UserSharedPref.getInstance().isSalesman();
        isSupplier = UserSharedPref.getInstance().isSupplier();

        setHeadTitle(R.string.order_list_title);
        hideBackButton();
        // 如果是供货商，业务员、优质经纪人或未登录 则不显示此页面的工具栏
        if (!AppParams.isCustomerApp && (isSupplier || isSalesman || UserSharedPref.getInstance().isQualityBroker() || !AppParams.IS_LOGIN)) {
            hideToolbar();
            mTabView.setNeedBottomLine(false);
        } else {
            showToolbar();
            setToolbarBgColor(R.color.button);
            setToolbarTitleColor(R.color.white);
            mTabView.setNeedBottomLine(true);
        }

        // initView can run again from onLoginStatusChange, so the tab row is reset before tabs are
        // added. mLoadType returns to "0" to match the All tab, which is added first with true.
        mTabView.resetTab();
        mLoadType = "0";
        // Tab sets: supplier has 4 tabs (All, wait send, sent, finished), broker has 4 (All, wait
        // pay, finished, cancelled), default has 5. onTabClick maps these positions to type codes
        // per mode.
        if (isSupplierSale) {
            mTabView.addTab(R.string.order_list_tab_all, true);
            mTabView.addTab(R.string.order_list_tab_wait_send);
            mTabView.addTab(R.string.order_list_tab_send_finish);
            mTabView.addTab(R.string.order_list_tab_finish);
        } else if (isBrokerSale) {
            mTabView.addTab(R.string.order_list_tab_all, true);
            mTabView.addTab(R.string.order_list_tab_wait_pay);
            mTabView.addTab(R.string.order_list_tab_finish);
            mTabView.addTab(R.string.order_list_tab_cancel);
        } else {
            mTabView.addTab(R.string.order_list_tab_all, true);
            mTabView.addTab(R.string.order_list_tab_wait_pay);
            mTabView.addTab(R.string.order_list_tab_wait_send);
            mTabView.addTab(R.string.order_list_tab_wait_receive);
            mTabView.addTab(R.string.order_list_tab_finish);
        }
        mTabView.setTabClickListener(this);

        // BOTH enables both gestures: pulling down reloads page one, pulling up asks the presenter
        // for the next page.
        mOrderListView.setMode(PullToRefreshBase.Mode.BOTH);
        mOrderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadInitData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });

        handleLoginGuideDisplay();
    }

    @Override
    public void onLoginStatusChange(boolean isLogin) {
        super.onLoginStatusChange(isLogin);
        updateToolbarMenu();
        if (isLogin) {
            // Each flag stays on only if the logged-in user has the matching role. For example, a
            // fragment set up for supplier sales whose user is not a supplier falls back to the
            // default mode, and the tabs and adapter are rebuilt to match.
            isSupplierSale = isSupplierSale && UserSharedPref.getInstance().isSupplier();
            isBrokerSale = isBrokerSale && UserSharedPref.getInstance().isQualityBroker();
            initView();
            initData();
        }
    }

    @Override
    protected void initData() {
        if (isSupplierSale) {
            // Only the adapter for the current mode is created. The supplier callbacks
            // (openOrderDetail, confirmShipment, exchangeRiceGold) use mSupplierSaleOrderAdapter.
            // The rest use mOrderListAdapter.
            mSupplierSaleOrderAdapter = new SupplierSaleOrderAdapter(mContext);
            mOrderListView.setAdapter(mSupplierSaleOrderAdapter);
            mSupplierSaleOrderAdapter.setCallBack(this);
        } else {
            mOrderListAdapter = new OrderListAdapter(mContext);
            mOrderListView.setAdapter(mOrderListAdapter);
            mOrderListAdapter.setBrokerSale(isBrokerSale);
            mOrderListAdapter.setListener(this);
        }
        // The click position is shifted down by one before the adapter lookup, so list position 1
        // reads adapter item 0. Rapid repeat clicks are dropped by the double-click check.
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ViewUtil.isDoubleClick()) {
                    return;
                }
                if (isSupplierSale) {
                    openOrderDetail(position - 1);
                } else {
                    onViewTheDetails(position - 1);
                }
            }
        });

        // In search mode nothing loads at first; the empty view shows until onSearchButtonClick
        // triggers a load.
        if (isSearchView()) {
            handleEmptyView(true);
        } else {
            loadInitData();
        }
    }

    @Override
    public int onCreateToolbarMenu() {
        // Logged-out users get no toolbar menu (0).
        if (!AppParams.IS_LOGIN) {
            return 0;
        }
        return super.onCreateToolbarMenu();
    }

    @Override
    protected void goToSearch() {
        // Logged-out users are sent to login instead of search.
        if (!AppParams.IS_LOGIN) {
            LoginActivity.open(getContext(), true);
            return;
        }
        // Opens the client search with type "4" under request code 1. onActivityResult reloads
        // when it returns result code 1.
        Intent intent = new Intent(mContext, ClientManagement1Activity.class);
        intent.putExtra("type", "4");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onTabClick(int position) {
        // The case labels name the default-mode tabs, but the same position is a different tab in
        // other modes. Resulting codes by position: default 0,4,1,2,3; supplier 0,1,2,3; broker
        // 0,4,3,5. Position 4 exists only in the default mode.
        switch (position) {
            case 0: // 全部
                mLoadType = "0";
                break;
            case 1: // 待付款
                mLoadType = "4";
                if (isSupplierSale) {
                    mLoadType = "1";
                }
                break;
            case 2: // 待发货
                mLoadType = "1";
                if (isSupplierSale) {
                    mLoadType = "2";
                } else if (isBrokerSale) {
                    mLoadType = "3";
                }
                break;
            case 3: // 待收货
                mLoadType = "2";
                if (isSupplierSale) {
                    mLoadType = "3";
                } else if (isBrokerSale) {
                    mLoadType = "5";
                }
                break;
            case 4: // 已完成
                mLoadType = "3";
                break;
            default:
                break;
        }
        // Every tab click, including a click on the current tab, reloads from page one.
        loadInitData();
    }

    private void loadInitData() {
        // Logged out: no request is made, and the refresh spinner is stopped so a pull-down does
        // not hang.
        if (!AppParams.IS_LOGIN) {
            mOrderListView.onRefreshComplete();
            return;
        }

        // Supplier mode uses the sale-order request, which takes no user type or broker flag.
        // Otherwise the user type is mSalesmanOrderType for salesmen and "" for everyone else.
        if (isSupplierSale) {
            mPresenter.getSaleOrderListData(mLoadType, mSearchKey);
        } else {
            mPresenter.getOrderListData(mLoadType, isSalesman ? mSalesmanOrderType : "", mSearchKey, isBrokerSale);
        }
    }

    private void loadMoreData() {
        // The page number is not passed here. The presenter keeps it and advances it after each
        // non-empty page.
        if (isSupplierSale) {
            mPresenter.loadSaleMoreOrderListData(mLoadType, mSearchKey);
        } else {
            mPresenter.loadMoreOrderListData(mLoadType, isSalesman ? mSalesmanOrderType : "", mSearchKey, isBrokerSale);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The verify-submitted flag is cleared only after a reload actually happens. If the view
        // does not exist yet, the flag stays set for a later resume.
        if (mContentView != null) {
            if (MyApplication.getApplication().isVerifySubmitted()) {
                loadInitData();
                MyApplication.getApplication().setVerifySubmitted(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 (payment, order detail and supplier detail screens) reloads on result 200
        // or 1. Code 1 (client search) reloads on 1. Code 2 reloads on 200.
        switch (requestCode) {
            case 0:
                if (resultCode == 200) {
                    loadInitData();
                }
                if (resultCode == 1) {
                    loadInitData();
                }
                break;
            case 1:
                if (resultCode == 1) {
                    loadInitData();
                }
                break;
            case 2:
                if (resultCode == 200) {
                    loadInitData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRePayment(int position) {
        // position is an adapter index. If no item is found, nothing happens. The settlement
        // screen is opened under request code 0 with origin "orderlist", so returning with 200 or
        // 1 reloads the list.
        OrderInfoBean orderInfo = mOrderListAdapter.getItem(position);
        if (orderInfo == null) {
            return;
        }
        String orderSn = orderInfo.getOrderSn();
        String orderId = orderInfo.getOrderId();

        Intent intent = new Intent(mContext, SettlementCenterActivity.class);
        intent.putExtra("ordersn", orderSn);
        intent.putExtra("orderid", orderId);
        intent.putExtra("mComeFrom", "orderlist");
        startActivityForResult(intent, 0);
    }

    @Override
    public void onCancel(int position) {
        OrderInfoBean orderInfo = mOrderListAdapter.getItem(position);
        if (orderInfo == null) {
            return;
        }
        final String orderid = orderInfo.getOrderId();
        String orderSn = orderInfo.getOrderSn();

        // One callback, two actions by role: salesmen confirm cancelling the order, everyone else
        // confirms receipt. Both send the order id to the presenter, and the order number is shown
        // in the dialog.
        if (isSalesman) {
            new CommonDialog.Builder(getFragmentManager())
                    .setTitle(getString(R.string.cancel_order))
                    .setMessage(getString(R.string.order_number) + orderSn)
                    .setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER)
                    .setPositiveButton(getString(R.string.common_dialog_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.cancelOrder(orderid);
                        }
                    })
                    .setNegativeButton(getString(R.string.common_dialog_cancel), null)
                    .show();
        } else {
            new CommonDialog.Builder(getFragmentManager()).setTitle(getString(R.string.confirm_receipt))
                    .setMessage(getString(R.string.order_number) + orderSn)
                    .setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER)
                    .setPositiveButton(getString(R.string.common_dialog_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.confirmReceiptOrder(orderid);
                        }
                    })
                    .setNegativeButton(getString(R.string.common_dialog_cancel), null)
                    .show();
        }
    }

    @Override
    public void onViewTheDetails(int position) {
        OrderInfoBean orderInfo = mOrderListAdapter.getItem(position);
        if (orderInfo == null) {
            return;
        }
        // 标记已读
        if (!orderInfo.isRead()) {
            // The row is marked read locally and the adapter is notified so its look updates at
            // once. No request is sent for this here.
            orderInfo.setIsRead();
            mOrderListAdapter.notifyDataSetChanged();
        }

        String orderId = orderInfo.getOrderId();
        String shippingStatus = orderInfo.getShippingStatus();

        // 跳转到订单详情
        if (isBrokerSale) { // 经纪人的销售订单
            OrderDetailsActivity.openBrokerSale(mContext, orderId);
        } else {
            // The default details screen gets the order id, the shipping status, and a status text
            // that the adapter derives from that shipping status. It opens under request code 0,
            // so a result of 200 or 1 reloads the list.
            Intent orderDetailsIntent = new Intent(mContext, OrderDetailsActivity.class);
            orderDetailsIntent.putExtra("orderid", orderId);
            orderDetailsIntent.putExtra("shippingstatus", shippingStatus);
            orderDetailsIntent.putExtra("orderstatus", mOrderListAdapter.getOrderStatusString(shippingStatus));
            if (isSalesman) {
                orderDetailsIntent.putExtra("salesman_order_type", mSalesmanOrderType);
            }
            startActivityForResult(orderDetailsIntent, 0);
            LogUtil.Error("Test", "充值记录0001=");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshOrderListEvent refreshOrderListEvent) {
        loadInitData();
    }

    @Override
    public void initOrderListData(List<OrderInfoBean> data) {
        if (isSupplierSale) {
            mSupplierSaleOrderAdapter.initDatas(data);
        } else {
            mOrderListAdapter.initDatas(data);
        }
        if (ArrayUtil.isEmpty(data)) {
            handleEmptyView(true);
        } else {
            handleEmptyView(false);
        }
    }

    @Override
    public void initMoreOrderListData(List<OrderInfoBean> data) {
        if (isSupplierSale) {
            mSupplierSaleOrderAdapter.addDatas(data);
        } else {
            mOrderListAdapter.addDatas(data);
        }
    }

    // 打开供货商销售订单详情
    @Override
    public void openOrderDetail(int position) {
        // Supplier-mode details. Pickup orders open the broker-sale order details; all others open
        // the supplier detail screen under request code 0.
        OrderInfoBean orderInfo = mSupplierSaleOrderAdapter.getItem(position);
        if (orderInfo == null) {
            return;
        }
        // 标记已读
        if (!orderInfo.isRead()) {
            orderInfo.setIsRead();
            mSupplierSaleOrderAdapter.notifyDataSetChanged();
        }
        final String orderId = orderInfo.getOrderId();
        if (orderInfo.isPickup()) {
            OrderDetailsActivity.openBrokerSale(mContext, orderId);
        } else {
            Intent orderDetailsIntent = new Intent(mContext, SupplierOrderDetailActivity.class);
            orderDetailsIntent.putExtra("orderid", orderId);
            startActivityForResult(orderDetailsIntent, 0);
        }
    }

    // 确认发货
    @Override
    public void confirmShipment(int position) {
        OrderInfoBean orderInfo = mSupplierSaleOrderAdapter.getItem(position);
        if (orderInfo == null) {
            return;
        }
        final String ordersn = orderInfo.getOrderSn();
        // Shipment is sent by order number, and only after the user taps OK.
        new CommonDialog.Builder(getFragmentManager()).setTitle(getString(R.string.supplier_discuss_price_ok_title))
                .setMessage(getString(R.string.confirm_shipment))
                .setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER)
                .setPositiveButton(getString(R.string.common_dialog_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.sendGoods(ordersn);
                    }
                })
                .setNegativeButton(getString(R.string.common_dialog_cancel), null)
                .show();
    }

    // 大米金兑换
    @Override
    public void exchangeRiceGold(int position) {
        OrderInfoBean orderInfo = mSupplierSaleOrderAdapter.getItem(position);
        if (orderInfo == null) {
            return;
        }
        final String ordersn = orderInfo.getOrderSn();
        // credit is the exchangeable amount shown in the dialog. The amount actually sent is
        // whatever getAmount returns when the exchange button is tapped.
        final String credit = orderInfo.getMayChangeRiceGold();
        // Kept in a field because the click listener has to reach the dialog, which does not exist
        // yet when the listener is built. Button 0 dismisses the dialog; button 1 requests the
        // exchange.
        mAlertView2 = new AlertView2(ordersn, credit, null, new String[]{"取消", "立即兑换"}, null, mContext,
                AlertView2.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    mAlertView2.dismiss();
                } else if (position == 1) {
                    mPresenter.changeRiceGold(ordersn, mAlertView2.getAmount());
                }
            }
        });

        mAlertView2.setMarginBottom(200);
        mAlertView2.show();
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        super.onRequestFinish(requestType, isSuccess);
        // Posted to the list so the spinner is stopped from the view's own queue. The null check
        // is repeated inside because the runnable runs later.
        if (mOrderListView != null) {
            mOrderListView.post(new Runnable() {
                @Override
                public void run() {
                    if (mOrderListView != null) {
                        mOrderListView.onRefreshComplete();
                    }
                }
            });
        }
        // Types 2, 3, 6 and 7 are the order actions that the presenter answers with a server
        // message toast. On success the list reloads so the changed order status shows.
        switch (requestType) {
            case 2:
            case 3:
            case 6:
            case 7:
                if (isSuccess) {
                    loadInitData();
                }
                break;
            default:
                break;
        }
    }

    public void setSalesmanOrderType(String salesmanOrderType) {
        // Takes effect on the next load or details open; it does not reload by itself.
        this.mSalesmanOrderType = salesmanOrderType;
    }

    @Override
    protected void onSearchButtonClick() {
        loadInitData();
    }

    @Override
    protected void handlerSearchViewUI() {
        // Search mode hides the toolbar, the tabs and the bottom line, so mLoadType stays at its
        // "0" (All) value.
        hideToolbar();
        mTabView.setNeedBottomLine(false);
        mTabView.setVisibility(View.GONE);
        mToolbarBottomLine.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewMessageEvent newMessageEvent) {
        // The event can arrive before the views are bound.
        if (mTabView == null) {
            return;
        }
        // Type "2" is posted by the presenter after each first-page load, carrying that result's
        // new-message flag. The default mode ignores it.
        if ("2".equals(newMessageEvent.getMessageType())) {
            if (isSupplierSale || isBrokerSale) {
                int index = isSupplierSale ? 3 : 2; // 供货商与经纪人均为已完成标签
                mTabView.handleNewPointShow(index, newMessageEvent.isNew());
            }
        }
    }
}

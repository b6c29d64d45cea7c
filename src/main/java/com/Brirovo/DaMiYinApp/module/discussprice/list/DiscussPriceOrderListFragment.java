/*
 * Tab page that lists orders by state, with pull to refresh in both directions. The selected tab
 * index becomes the state string, and resuming, a login change, a tab click or a pull-down all
 * reload from the first page, while a pull-up asks for the next page. When logged out, the list is
 * cleared instead of loaded. Tapping a row opens the detail activity, and every finished request
 * ends the refresh animation.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpFragment;
import com.Brirovo.DaMiYinApp.module.discussprice.detail.DiscussPriceOrderDetailActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.view.common.CommonTabView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 议价单 tab: 按状态分页列出需求
 */
public class DiscussPriceOrderListFragment extends BaseMvpFragment<DiscussPriceOrderListPresenter> implements DiscussPriceOrderListContract.IView,
        CommonTabView.OnTabClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @BindView(R.id.fragment_order_list_tab_view)
    private CommonTabView mTabView;
    @BindView(R.id.lv_trade_details)
    private PullToRefreshListView mListView;

    private DiscussPriceOrderListAdapter mAdapter;
    /**
     * "0" matches the first tab, which is added as the selected one; tab positions map directly to
     * state strings.
     */
    private String mOrderState = "0";

    @Override
    protected DiscussPriceOrderListPresenter createPresenter() {
        return new DiscussPriceOrderListPresenter();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView() {
        hideToolbar();
        // The order in which tabs are added must follow the state codes in the contract: 0 all, 1
        // bargaining, 2 dealt, 3 cancelled.
        mTabView.addTab(R.string.order_list_tab_all, true);
        mTabView.addTab(R.string.discuss_price_tab_bargaining);
        mTabView.addTab(R.string.discuss_price_tab_dealt);
        mTabView.addTab(R.string.order_list_tab_cancel);
        mTabView.setTabClickListener(this);
        // BOTH turns on pull-down, which reloads the first page, and pull-up, which loads the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        handleLoginGuideDisplay();
    }

    @Override
    protected void initData() {
        mAdapter = new DiscussPriceOrderListAdapter(mContext);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count the header views added by the pull-to-refresh list, so they are
        // subtracted first: with one header, position 1 is adapter item 0.
        DiscussPriceOrderDataBean data = mAdapter.getItem(position - mListView.getRefreshableView().getHeaderViewsCount());
        if (data != null) {
            // Opened with isCustomPrice set to false.
            DiscussPriceOrderDetailActivity.open(mContext, data.getXqid(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means a cancellation made in the detail screen appears when
        // the user returns.
        loadInitData();
    }

    @Override
    public void onLoginStatusChange(boolean isLogin) {
        super.onLoginStatusChange(isLogin);
        loadInitData();
    }

    @Override
    public void onTabClick(int position) {
        // The tab position becomes the state string, so tab 2 gives "2".
        mOrderState = String.valueOf(position);
        loadInitData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadInitData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.loadMoreDiscussPriceOrderList(mOrderState);
    }

    private void loadInitData() {
        // The global login flag decides whether to call the server or just empty the adapter.
        if (AppParams.IS_LOGIN) {
            mPresenter.getDiscussPriceOrderList(mOrderState);
        } else {
            // A null list clears the rows.
            mAdapter.initDatas(null);
        }
    }

    @Override
    public void initDiscussPriceOrderList(List<DiscussPriceOrderDataBean> data) {
        mAdapter.initDatas(data);
    }

    @Override
    public void addDiscussPriceOrderList(List<DiscussPriceOrderDataBean> data) {
        mAdapter.addDatas(data);
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        // Runs for both successful and failed requests, so the refresh header always stops.
        mListView.onRefreshComplete();
    }
}

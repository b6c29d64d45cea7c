/*
 * Shows the user's custom price orders in a pull-to-refresh list filtered by a status tab. Tab
 * positions equal status codes, so tapping a tab stores its position as mStatus and reloads page
 * one. Pulling down reloads page one and pulling up asks for the next page, both with the current
 * mStatus. Pages come back through onListResult, and onRequestFinish ends the refresh animation
 * for either pull direction.
 */
package com.Brirovo.DaMiYinApp.module.customprice;

import android.widget.ListView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpFragment;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.view.common.CommonTabView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 定价单 tab：按状态分页列出用户的定价单
 */
public class CustomPriceOrderListFragment extends BaseMvpFragment<CustomPriceOrderListPresenter>
        implements CustomPriceOrderListContract.IView, CommonTabView.OnTabClickListener {
    @BindView(R.id.fragment_order_list_tab_view)
    private CommonTabView mTabView;
    @BindView(R.id.lv_trade_details)
    private PullToRefreshListView mListView;

    private CustomPriceOrderListAdapter mAdapter;
    /**
     * 当前 tab 的状态, "0" 为全部
     */
    private String mStatus = "0";

    public CustomPriceOrderListFragment() {
    }

    @Override
    protected CustomPriceOrderListPresenter createPresenter() {
        return new CustomPriceOrderListPresenter();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.custom_price_order_title);
        hideBackButton();
        handleLoginGuideDisplay();
        // Tabs are added in STATUS_NAMES order, which makes tab position n the status code n and
        // position 0 the all filter.
        for (int statusName : CustomPriceOrderListAdapter.STATUS_NAMES) {
            mTabView.addTab(statusName);
        }
        mTabView.setTabClickListener(this);
    }

    @Override
    protected void initData() {
        mAdapter = new CustomPriceOrderListAdapter(mContext);
        // BOTH enables pull-down refresh and pull-up paging on the same list.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.getCustomPriceOrderList(mStatus);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMoreCustomPriceOrderList(mStatus);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从定价单详情返回时状态可能已改变, 每次显示都重新加载
        if (AppParams.IS_LOGIN) {
            mPresenter.getCustomPriceOrderList(mStatus);
        }
    }

    @Override
    public void onLoginStatusChange(boolean isLogin) {
        super.onLoginStatusChange(isLogin);
        // The list is cleared on every login change so a previous session's orders are not left on
        // screen; it is reloaded only when logged in.
        mAdapter.initDatas(null);
        if (isLogin) {
            mPresenter.getCustomPriceOrderList(mStatus);
        }
    }

    @Override
    public void onTabClick(int position) {
        // Switching tabs always starts from page one of the new status; the first-page reply
        // resets the presenter's page count.
        mStatus = String.valueOf(position);
        mPresenter.getCustomPriceOrderList(mStatus);
    }

    @Override
    public void onListResult(List<CustomPriceOrderDataBean> datas, boolean isFirstPage) {
        if (isFirstPage) {
            mAdapter.initDatas(datas);
            // The empty view is updated only for a first page; appended pages never change it.
            handleEmptyView(ArrayUtil.isEmpty(datas));
        } else {
            mAdapter.addDatas(datas);
        }
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        super.onRequestFinish(requestType, isSuccess);
        // Runs after success and failure alike, so the pull indicator always stops; the null check
        // covers a reply arriving while the list view field is unset.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }
}

/*
 * Builds the home tab: a toolbar, a pull-to-refresh scroll view, a news line, a special-goods
 * grid, a channel grid and a category grid. initData creates fresh adapters and asks the presenter
 * to load. The presenter's initHomeGoodsData callback then fills each section, and onRequestFinish
 * ends the refresh animation. Reloads come from pull-down, login changes and HomeGoodsChangeEvent.
 * The customer app hides the news, channel, order and special-goods sections, both in initView and
 * in the fill methods.
 */
package com.Brirovo.DaMiYinApp.module.main.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindEventBus;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.event.HomeGoodsChangeEvent;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpFragment;
import com.Brirovo.DaMiYinApp.module.discussprice.WebBrowserActivity;
import com.Brirovo.DaMiYinApp.module.main.home.bean.HomeChannelInfoBean;
import com.Brirovo.DaMiYinApp.module.main.home.bean.HomeGoodsDataBean;
import com.Brirovo.DaMiYinApp.module.main.home.category.CategoryListActivity;
import com.Brirovo.DaMiYinApp.module.news.NewsListActivity;
import com.Brirovo.DaMiYinApp.module.news.bean.NewsDataBean;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceGoodsBean;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class HomeTabFragment extends BaseMvpFragment<HomeTabPresenter> implements HomeTabContract.IView,
        HomeGoodsDataAdapter.ActionListener {

    /**
     * Only pull-from-start is enabled, so a pull-down is the only refresh gesture.
     */
    @BindView(R.id.home_tab_refresh_list)
    private PullToRefreshScrollView mRefreshListView;

    @BindView(R.id.home_tab_top_news_content_view)
    private View mNewsContentView;

    @BindView(R.id.home_tab_news_title_view)
    private TextView mNewsTitleView;

    @BindView(R.id.home_tab_news_more_content)
    @BindClick
    private View mNewsMoreView;

    @BindView(R.id.home_tab_head_goods_gridview)
    private GridView mHeadGoodsGridView;

    @BindView(R.id.home_tab_head_channel_title_view)
    private View mHeadChannelTitleView;

    @BindView(R.id.home_tab_head_channel_gridview)
    private GridView mHeadChannelGridView;

    @BindView(R.id.home_tab_category_gridview)
    private GridView mCategoryGridView;

    @BindView(R.id.home_tab_category_order_content_view)
    private View mReceiveOrderContentView;

    @BindView(R.id.home_send_offer_price_content)
    @BindClick
    private View mSendOfferOrderButton;

    private HomeChannelDataAdapter mHeadChannelAdapter;
    /**
     * Special-goods adapter for the head grid; it gets no listener, so its category-type taps do
     * nothing.
     */
    private HomeGoodsDataAdapter mHeadGoodsAdapter;
    /**
     * Category adapter; this fragment listens for its category taps.
     */
    private HomeGoodsDataAdapter mGoodsDataAdapter;

    @Override
    protected HomeTabPresenter createPresenter() {
        return new HomeTabPresenter();
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.home_tab_name);
        hideBackButton();
        setToolbarBgColor(R.color.button);
        setToolbarTitleColor(R.color.white);
        // Login decides the head grid's visibility first, but the customer-app block below can
        // override it, and handleSpecialGoodsDisplay sets it again once data arrives.
        mHeadGoodsGridView.setVisibility(AppParams.IS_LOGIN ? View.VISIBLE : View.GONE);

        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down runs the full initData, so the adapters are rebuilt rather than
                // reused.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });

        if (AppParams.isCustomerApp) {// 客户端应用：隐藏顶部快讯、指定工厂、频道、下部接单
            mNewsContentView.setVisibility(View.GONE);
            mHeadChannelTitleView.setVisibility(View.GONE);
            mHeadChannelGridView.setVisibility(View.GONE);
            mReceiveOrderContentView.setVisibility(View.GONE);
            mHeadGoodsGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginStatusChange(boolean isLogin) {
        super.onLoginStatusChange(isLogin);

        // Both are rerun because visibility depends on the login flag and the loaded data may
        // depend on the user.
        initView();
        initData();
    }

    @Override
    protected void initData() {
        // Adapters are recreated on every call, which drops any data shown from earlier loads
        // until the new response arrives.
        mHeadChannelAdapter = new HomeChannelDataAdapter(mContext);
        mHeadChannelGridView.setAdapter(mHeadChannelAdapter);

        mHeadGoodsAdapter = new HomeGoodsDataAdapter(mContext);
        // Set before setAdapter so that every holder the grid creates gets the special styling.
        mHeadGoodsAdapter.setSpecialGoods(true);
        mHeadGoodsGridView.setAdapter(mHeadGoodsAdapter);

        mGoodsDataAdapter = new HomeGoodsDataAdapter(mContext);
        mGoodsDataAdapter.setListener(this);
        mCategoryGridView.setAdapter(mGoodsDataAdapter);

        // Loading starts only after all three adapters exist, because initHomeGoodsData writes
        // into them.
        mPresenter.loadHomeGoodsData();
    }

    @Override
    public void onClick(View v) {
        if (v == mSendOfferOrderButton) {// 发布需求
            CategoryListActivity.open(mContext);
        } else if (v == mNewsMoreView) {// 更多快讯
            NewsListActivity.open(mContext);
        }
    }

    @Override
    public void initHomeGoodsData(HomeGoodsDataBean dataBean) {
        // 初始化指定工厂产品
        List<OfferPriceGoodsBean> specialGoodsBeans = null;
        if (dataBean != null) {
            specialGoodsBeans = dataBean.getHeadShowGoods();
        }
        // A null response passes null to the head adapter; the category adapter, by contrast,
        // turns null into a list holding only the all-goods tile.
        mHeadGoodsAdapter.initDatas(specialGoodsBeans);
        // Must run after initDatas, since it edits the list initDatas just loaded and then
        // refreshes the grid.
        mHeadGoodsAdapter.handleSpecialGoodsDisplay(mHeadGoodsGridView);

        // 初始化品类数据
        List<OfferPriceGoodsBean> goodsBeans = null;
        if (dataBean != null) {
            goodsBeans = dataBean.getHomeShowGoods();
        }
        mGoodsDataAdapter.initDatas(goodsBeans);

        // Kept final so the click listener below can capture it and open the article shown when
        // the listener was set.
        final NewsDataBean newsDataBean = dataBean == null ? null : dataBean.getNewsData();
        if (!AppParams.isCustomerApp && newsDataBean != null && !TextUtils.isEmpty(newsDataBean.getTitle())) {// 非客户端应用，显示快讯模块
            mNewsContentView.setVisibility(View.VISIBLE);
            mNewsTitleView.setText(newsDataBean.getTitle());
            mNewsTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击顶部快讯，打开快讯详情页面
                    WebBrowserActivity.open(mContext, newsDataBean.getArticleUrl(), newsDataBean.getTitle());
                }
            });
        } else {
            mNewsContentView.setVisibility(View.GONE);
        }

        // Channels come last, and a null response hides the channel section.
        initChannelDatas(dataBean == null ? null : dataBean.getHomeChannelDatas());
    }

    private void initChannelDatas(List<HomeChannelInfoBean> channelInfoBeans) {
        // Returns early and leaves the views as initView hid them.
        if (AppParams.isCustomerApp) {// 客户端应用不显示频道分类
            return;
        }

        if (ArrayUtil.isEmpty(channelInfoBeans)) {
            mHeadChannelTitleView.setVisibility(View.GONE);
            mHeadChannelGridView.setVisibility(View.GONE);
        } else {
            mHeadChannelTitleView.setVisibility(View.VISIBLE);
            mHeadChannelGridView.setVisibility(View.VISIBLE);
            // Only non-empty channel lists reach the adapter.
            mHeadChannelAdapter.initDatas(channelInfoBeans);
        }
    }

    @Override
    public void onRequestFinish(int requestCode, boolean success) {
        super.onRequestFinish(requestCode, success);
        if (mRefreshListView != null) {
            // Called for every request, successful or not, so the refresh indicator never stays
            // spinning; the null check covers calls made before the views are bound.
            mRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        // Skipped before the content view exists; otherwise the special tile is rechecked each
        // time the tab is shown, picking up changes to the broker and permission flags made while
        // it was hidden.
        if (mContentView != null && !isHidden) {
            mHeadGoodsAdapter.handleSpecialGoodsDisplay(mHeadGoodsGridView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeGoodsChangeEvent event) {
        // Delivered on the main thread; it reloads into the existing adapters without rebuilding
        // them.
        mPresenter.loadHomeGoodsData();
    }

    @Override
    public void onOpenCategory(String categoryId) {
        // Opens the category list scoped to the tapped tile's category id.
        CategoryListActivity.open(mContext, categoryId);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home_tab;
    }
}

/*
 * Shows goods in a pull-to-refresh list. The category id travels in the "id" Intent extra, is read
 * back in initIntentData and goes to the presenter on the first load and on every pull. Each reply
 * builds a new adapter from scratch, and onRequestFinish ends the refresh animation whether the
 * request succeeded or not.
 */
package com.Brirovo.DaMiYinApp.module.main.home.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.main.home.HomeGoodsDataAdapter;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceGoodsBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 品类商品列表（全部商品或一个品类）：点击商品与首页相同，进入按需定制、指定工厂或商品报价
 */
public class CategoryListActivity extends BaseMvpActivity<CategoryListPresenter> implements CategoryListContract.IView,
        HomeGoodsDataAdapter.ActionListener {

    @BindView(R.id.base_list_content_list_view)
    private PullToRefreshListView mListView;

    private HomeGoodsDataAdapter mAdapter;
    private String mCategoryId;

    public static void open(Context context) {
        // Opens the all-goods list by passing a null category id.
        open(context, null);
    }

    /** @param categoryId 分类 id，null 表示全部商品 */
    public static void open(Context context, String categoryId) {
        context.startActivity(new Intent(context, CategoryListActivity.class).putExtra("id", categoryId));
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // A missing extras bundle or a missing "id" key both give null, which loads all goods.
        mCategoryId = bundle == null ? null : bundle.getString("id");
    }

    @Override
    protected CategoryListPresenter createPresenter() {
        return new CategoryListPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_message_system_list_view;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.home_all_goods);
        // Only pull-from-start is enabled, so the list refreshes but never pages in more items.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.loadCategoryList(mCategoryId);
    }

    @Override
    public void initCategoryData(List<OfferPriceGoodsBean> dataBeans) {
        // 新适配器用 addDatas：initDatas 会在末尾加"全部商品"入口，这里只列服务器给的商品
        mAdapter = new HomeGoodsDataAdapter(this);
        // Registers this activity so the adapter's category taps come back to onOpenCategory.
        mAdapter.setListener(this);
        mAdapter.addDatas(dataBeans);
        mListView.setAdapter(mAdapter);
        // For a specific category the title switches from the all-goods title set in initView to
        // the first item's opcat_name; with no items the title stays unchanged.
        if (mCategoryId != null && !mAdapter.isEmpty()) {
            setHeadTitle(mAdapter.getItem(0).getOpcat_name());
        }
        handleEmptyView(mAdapter.isEmpty());
    }

    @Override
    public void onOpenCategory(String categoryId) {
        // Starts a new instance of this screen for the chosen category on top of the current one.
        open(this, categoryId);
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        mListView.onRefreshComplete();
    }
}

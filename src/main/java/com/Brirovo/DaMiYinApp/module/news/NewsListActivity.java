/*
 * Builds its adapter once in initView and refills it through initDatas on every reply. initData
 * serves both the first load and each pull-to-refresh. onRequestFinish stops the refresh spinner
 * after each request, success or failure, and the empty view follows the adapter count after each
 * fill.
 */
package com.Brirovo.DaMiYinApp.module.news;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.discussprice.WebBrowserActivity;
import com.Brirovo.DaMiYinApp.module.news.bean.NewsDataBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 快讯列表：下拉刷新，点击打开快讯详情网页
 */
public class NewsListActivity extends BaseMvpActivity<NewsListPresenter> implements NewsListContract.IView {

    @BindView(R.id.base_list_content_list_view)
    private PullToRefreshListView mListView;

    private NewsListAdapter mAdapter;

    public static void open(Context context) {
        context.startActivity(new Intent(context, NewsListActivity.class));
    }

    @Override
    protected NewsListPresenter createPresenter() {
        return new NewsListPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        // Reuses the list layout that provides the base_list_content_list_view id bound above.
        return R.layout.activity_message_system_list_view;
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.news_list_title);
        mAdapter = new NewsListAdapter(this);
        mListView.setAdapter(mAdapter);
        // Only pulling from the top is allowed, so there is no load-more paging.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带下拉头，位置减一
                NewsDataBean news = mAdapter.getItem(position - 1);
                // Only a non-null bean opens the browser, with its article URL and title.
                if (news != null) {
                    WebBrowserActivity.open(NewsListActivity.this, news.getArticleUrl(), news.getTitle());
                }
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.loadNewsList();
    }

    @Override
    public void initNewsList(List<NewsDataBean> dataBeans) {
        mAdapter.initDatas(dataBeans);
        // Emptiness is checked on the adapter after filling, so it reflects what initDatas
        // actually kept.
        handleEmptyView(mAdapter.getCount() == 0);
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        mListView.onRefreshComplete();
    }
}

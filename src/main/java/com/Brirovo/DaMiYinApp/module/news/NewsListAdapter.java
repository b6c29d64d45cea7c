/*
 * Shows each news bean's title in a built-in single-text row; a null bean gets an empty string, so
 * a recycled row never keeps an old title.
 */
package com.Brirovo.DaMiYinApp.module.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.news.bean.NewsDataBean;

/**
 * 快讯列表：每行一条标题
 */
public class NewsListAdapter extends BaseListAdapter<NewsDataBean, BaseListAdapter.BaseViewHolder> {

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(LayoutInflater inflater) {
        // The root of simple_list_item_1 is a TextView, which the cast in onBindViewHolder relies
        // on.
        return new BaseViewHolder(inflater, android.R.layout.simple_list_item_1);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, NewsDataBean data, int position) {
        ((TextView) holder.getRootView()).setText(data == null ? "" : data.getTitle());
    }
}

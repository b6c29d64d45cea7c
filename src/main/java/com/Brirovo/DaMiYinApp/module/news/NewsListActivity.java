package com.Brirovo.DaMiYinApp.module.news;

import android.content.Context;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/**
 * 快讯列表（占位）
 */
public class NewsListActivity extends BaseActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, NewsListActivity.class));
    }

    @Override
    protected int getContentViewLayoutResID() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}

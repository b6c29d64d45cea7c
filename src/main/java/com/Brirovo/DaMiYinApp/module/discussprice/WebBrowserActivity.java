package com.Brirovo.DaMiYinApp.module.discussprice;

import android.content.Context;
import android.content.Intent;

import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

// Placeholder: shows a web page (extras url, title, type).
public class WebBrowserActivity extends BaseActivity {

    public static void open(Context context, String url, String title) {
        open(context, url, title, 0);
    }

    public static void open(Context context, String url, String title, int type) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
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

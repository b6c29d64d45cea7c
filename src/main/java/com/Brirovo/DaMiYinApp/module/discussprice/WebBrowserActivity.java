/*
 * Shows a web page under a title bar. open() puts url, title and type into the Intent, and
 * initIntentData reads back the url and title. initView sets the title and enables JavaScript with
 * a plain WebViewClient, and initData loads the url only if it is non-empty.
 */
package com.Brirovo.DaMiYinApp.module.discussprice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseActivity;

/**
 * 网页：标题 + WebView（快讯详情、分享预览等）
 */
public class WebBrowserActivity extends BaseActivity {

    @BindView(R.id.web_browser_view)
    private WebView mWebView;

    private String mUrl;
    private String mTitle;

    public static void open(Context context, String url, String title) {
        // Defaults the type to 0.
        open(context, url, title, 0);
    }

    /**
     * @param type 打开来源（2 为分享预览），放入 extra "type"
     */
    public static void open(Context context, String url, String title, int type) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // A null bundle leaves both fields null; the title and url checks below handle that.
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mTitle = bundle.getString("title");
        }
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_web_browser;
    }

    @Override
    protected void initView() {
        // A missing title is shown as an empty string.
        setHeadTitle(mTitle == null ? "" : mTitle);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // link to another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // A null or empty url leaves the page blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }
}

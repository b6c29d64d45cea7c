package com.Brirovo.DaMiYinApp.http;

import android.text.TextUtils;

import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;

public class Okhttp {

    /**
     * 图片相对路径补全为服务器上的完整地址，完整地址原样返回
     */
    public static String JudgmentURL(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Strips every leading slash because the base URL already ends in one, e.g. "//img/a.png"
        // becomes "img/a.png" before the base is prepended.
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        return RequestApiManager.getInstance().getBaseUrl() + url;
    }
}

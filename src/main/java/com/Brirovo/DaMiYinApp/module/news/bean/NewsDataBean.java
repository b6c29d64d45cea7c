/*
 * Parcelable news item with a title and an article URL.
 */
package com.Brirovo.DaMiYinApp.module.news.bean;

import android.os.Parcel;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;

/**
 * 快讯
 */
public class NewsDataBean extends BaseBean {
    private String title;
    /** 详情页地址 */
    private String articleUrl;

    public NewsDataBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(articleUrl);
    }

    /**
     * Reads the two strings in the order writeToParcel writes them, title then articleUrl; if only
     * one side is reordered, the two fields swap.
     */
    protected NewsDataBean(Parcel in) {
        title = in.readString();
        articleUrl = in.readString();
    }

    /**
     * Android rebuilds beans through createFromParcel; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<NewsDataBean> CREATOR = new Creator<NewsDataBean>() {
        @Override
        public NewsDataBean createFromParcel(Parcel source) {
            return new NewsDataBean(source);
        }

        @Override
        public NewsDataBean[] newArray(int size) {
            return new NewsDataBean[size];
        }
    };
}

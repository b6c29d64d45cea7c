/*
 * Carries the title, text, link and image that the PayShareFriend request returns for sharing with
 * a payee who is not registered. It is read only through its getters.
 */
package com.Brirovo.DaMiYinApp.module.pay.receive.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 邀请未注册的收款人: 分享内容
 */
public class PayShareInfoBean extends BaseBean {
    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_content")
    private String shareContent;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("share_image")
    private String shareImage;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }
}

/*
 * One partner type: its button label, description and value, plus the title, text and link to
 * share for it.
 */
package com.Brirovo.DaMiYinApp.module.user.share.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;

/**
 * 合作伙伴类型及其分享内容
 */
public class ShareTypeInfoBean extends BaseBean {
    /** 类型名称（按钮文字） */
    private String type;
    /** 类型说明 */
    private String content;
    /** 类型值，空表示未选择 */
    private String typeValue;
    /**
     * title, shareContent and shareUrl match ShareManager.show's title, content and url arguments.
     * That method opens nothing if the title or url is empty.
     */
    private String title;
    private String shareContent;
    private String shareUrl;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public String getTitle() {
        return title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}

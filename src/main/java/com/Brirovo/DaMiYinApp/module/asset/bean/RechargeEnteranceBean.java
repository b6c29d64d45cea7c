/*
 * One cell of a recharge entry grid, holding its text, an icon resource and a recommended mark,
 * all settable.
 */
package com.Brirovo.DaMiYinApp.module.asset.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;

/** 充值入口（文字为 null、图标为 -1 时为空白格） */
public class RechargeEnteranceBean extends BaseBean {
    private String copywriting;
    /**
     * Starts at -1, so an entry built without setIcon already counts as having no icon.
     */
    private int icon = -1;
    private boolean recommend;

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}

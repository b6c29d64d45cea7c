/*
 * Update information parsed from the version check. Its versionCode is compared with the local one
 * to decide whether to offer an update.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

/**
 * 版本更新信息
 */
public class UpdateDataBean extends BaseBean {
    /** 是否强制更新 */
    private boolean focusUpdate;
    /** 安装包下载地址 */
    private String url;
    /** 更新说明 */
    private String content;
    /** 最新版本号（与本地 versionCode 比较） */
    private int versionCode;

    public boolean isFocusUpdate() {
        return focusUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public int getVersionCode() {
        return versionCode;
    }
}

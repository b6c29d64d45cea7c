/*
 * Version check reply whose data field holds the update details.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

/**
 * 版本检查返回
 */
public class UpdateServerResult extends BaseServerResult {
    private UpdateDataBean data;

    public UpdateDataBean getData() {
        return data;
    }
}

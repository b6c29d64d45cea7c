/*
 * The share_info reply, whose data object becomes a ShareFriendsDataBean.
 */
package com.Brirovo.DaMiYinApp.module.user.share.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

import org.json.JSONObject;

/**
 * 邀请合作伙伴信息返回
 */
public class ShareFriendsServerResult extends BaseServerResult {
    private ShareFriendsDataBean data;

    public ShareFriendsDataBean getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        // The "data" JSON object is parsed into a ShareFriendsDataBean.
        handleJsonObjectData(json, "data", new ShareFriendsDataBean());
    }
}

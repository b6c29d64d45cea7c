/*
 * Invite-share data: a description and a list of partner types, each carrying its own share text
 * and link.
 */
package com.Brirovo.DaMiYinApp.module.user.share.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;

import org.json.JSONObject;

import java.util.List;

/**
 * 邀请合作伙伴信息
 */
public class ShareFriendsDataBean extends BaseBean {
    /** 合作伙伴类型：0 经纪人，1 供应商，2 直客 */
    private List<ShareTypeInfoBean> typeInfo;
    private String shareDescribe;

    public List<ShareTypeInfoBean> getTypeInfo() {
        return typeInfo;
    }

    public String getShareDescribe() {
        return shareDescribe;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        // Each element of the typeInfo JSON array is parsed into a ShareTypeInfoBean, using the
        // given instance as the template.
        handleJsonArrayData(json, "typeInfo", new ShareTypeInfoBean());
    }
}

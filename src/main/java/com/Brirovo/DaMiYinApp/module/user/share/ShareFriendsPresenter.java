package com.Brirovo.DaMiYinApp.module.user.share;

import com.Brirovo.DaMiYinApp.module.base.BasePresenter;

/**
 * 邀请合作伙伴 presenter（占位）
 */
public class ShareFriendsPresenter extends BasePresenter<ShareFriendsContract.IView> implements ShareFriendsContract.IPresenter {

    @Override
    public void getShareInfo() {
    }
}

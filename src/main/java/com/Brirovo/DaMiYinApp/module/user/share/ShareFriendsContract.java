/*
 * Declares the single request tag and the view/presenter pair for loading invite-share info. The
 * presenter's getShareInfo leads to the view's onShareResult.
 */
package com.Brirovo.DaMiYinApp.module.user.share;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.user.share.bean.ShareFriendsDataBean;

/**
 * 邀请合作伙伴
 */
public class ShareFriendsContract {

    public interface RequestType {
        /**
         * ShareFriendsService sends this tag with the share_info request.
         */
        int ShareInfo = 0;
    }

    interface IView extends IMvpView {
        void onShareResult(ShareFriendsDataBean shareFriendsDataBean);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void getShareInfo();
    }
}

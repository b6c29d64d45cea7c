/*
 * Loads invite-share info through ShareFriendsService with a loading indicator. Non-null data goes
 * to the view only while it is attached, and the server's message is shown as a toast on error.
 */
package com.Brirovo.DaMiYinApp.module.user.share;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.user.share.bean.ShareFriendsDataBean;
import com.Brirovo.DaMiYinApp.module.user.share.bean.ShareFriendsServerResult;

/**
 * 邀请合作伙伴 presenter
 */
public class ShareFriendsPresenter extends BasePresenter<ShareFriendsContract.IView> implements ShareFriendsContract.IPresenter {
    /**
     * The service is given this presenter as its callback, so onSuccess and onError below receive
     * its replies.
     */
    private final ShareFriendsService mService = new ShareFriendsService(this);

    @Override
    public void getShareInfo() {
        // The loading flag is set before the request goes out so the indicator covers it.
        setNeedShowLoading(true);
        mService.getShareInfo();
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        // The cast holds because the only request this presenter sends is parsed into
        // ShareFriendsServerResult.
        ShareFriendsDataBean data = ((ShareFriendsServerResult) result).getData();
        // The view may be detached by the time the reply arrives. A reply without data gives no
        // callback.
        if (data != null && isViewAttached()) {
            getView().onShareResult(data);
        }
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        // A null result gives no toast.
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}

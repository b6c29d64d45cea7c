/*
 * Posts the "share_info" act to the user API and has the reply parsed into
 * ShareFriendsServerResult under the ShareInfo tag.
 */
package com.Brirovo.DaMiYinApp.module.user.share;

import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.user.share.bean.ShareFriendsServerResult;

import java.util.Map;

/**
 * 邀请合作伙伴接口
 */
public class ShareFriendsService extends BaseWebService {

    /**
     * Package-private constructor; ShareFriendsPresenter creates it with itself as the callback.
     */
    ShareFriendsService(IServerResultCallback callback) {
        super(callback);
    }

    /** 可邀请的合作伙伴类型，各带分享标题、内容和链接 */
    public void getShareInfo() {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "share_info");
        post(RequestApiManager.getInstance().getUserApi(), params, ShareFriendsServerResult.class, ShareFriendsContract.RequestType.ShareInfo);
    }
}

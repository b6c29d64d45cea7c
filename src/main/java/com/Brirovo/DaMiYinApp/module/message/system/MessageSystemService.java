/*
 * Builds the POST requests for the system-message screen. Both requests go to the user API URL
 * with the base params plus an "act" name that picks the server operation. Each reply reaches the
 * constructor's callback tagged with a request type from MessgeSystemContract.
 */
package com.Brirovo.DaMiYinApp.module.message.system;

import android.text.TextUtils;

import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageServerResult;

import java.util.Map;

public class MessageSystemService
        extends BaseWebService
        implements MessgeSystemContract.IModel {

    public MessageSystemService(IServerResultCallback callback) {
        super(callback);
    }

    @Override
    public void getListData(int currentPage, String type) {
        String url = RequestApiManager.getInstance().getUserApi();

        Map<String, Object> params = WebRequestUtil.getBaseParams();
        // Fixed page size of 20, sent as a string while the page number goes as an int.
        params.put("limit", "20");
        params.put("page", currentPage);
        params.put("type", type);
        params.put("act", "news_type_detail");

        // The tag comes from the page number alone: page 1 gives ListInit and any other page gives
        // ListLoadMore. For example, loading more with the counter at 3 is tagged ListLoadMore.
        int requestType = currentPage == 1 ?
                MessgeSystemContract.RequestType.ListInit :
                MessgeSystemContract.RequestType.ListLoadMore;

        post(url, params, MessageServerResult.class, requestType);
    }

    @Override
    public void markRead(String id) {
        // A null or empty id sends no request.
        if (TextUtils.isEmpty(id)) return;

        String url = RequestApiManager.getInstance().getUserApi();

        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "umeng_news_read");
        params.put("id", id);

        // The reply is parsed as CommonServerResult rather than MessageServerResult.
        post(url, params, CommonServerResult.class, MessgeSystemContract.RequestType.MarkRead);
    }
}

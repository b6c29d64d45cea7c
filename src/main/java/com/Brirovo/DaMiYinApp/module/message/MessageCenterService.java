/*
 * Builds the message center request. It POSTs to the user API with the shared base parameters plus
 * act=news_type_list and limit=20. The inherited post parses the reply as MessageServerResult and
 * passes it to the callback under request code ListInit.
 */
package com.Brirovo.DaMiYinApp.module.message;

import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.message.bean.MessageServerResult;

import java.util.Map;

public class MessageCenterService extends BaseWebService implements MessageCenterContract.IModel {

    public MessageCenterService(IServerResultCallback callback) {
        super(callback);
    }

    @Override
    public void getMessageTypeData() {
        String url = RequestApiManager.getInstance().getUserApi();
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("limit", "20");
        params.put("act", "news_type_list");
        // The ListInit code given here is the one the presenter's onSuccess and onError switch on.
        post(url, params, MessageServerResult.class, MessageCenterContract.RequestType.ListInit);
    }
}

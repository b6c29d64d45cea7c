/*
 * Posts the broker verification form, act "attest_edit" on the register API, under request code
 * SubmitVerify, with a CommonServerResult reply.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication.verify.broker;

import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;

import java.util.Map;

public class ACAgentService extends BaseWebService {

    /**
     * Package-private; ACAgentPresenter creates it.
     */
    ACAgentService(IServerResultCallback callback) {
        super(callback);
    }

    /** 个人认证：与供应商认证同一接口，不带 member_type */
    public void submitVerify(Map<String, Object> map) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "attest_edit");
        // The map is merged after act, so its keys replace any base parameter or act of the same
        // name.
        params.putAll(map);
        post(RequestApiManager.getInstance().getRegisterApi(), params, CommonServerResult.class, ACAgentContract.RequestType.SubmitVerify);
    }
}

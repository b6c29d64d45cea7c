/*
 * Posts the address list request, act "address_list" on the user API, with AddressServerResult as
 * the reply type.
 */
package com.Brirovo.DaMiYinApp.module.user.address;

import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.user.address.bean.AddressServerResult;

import java.util.Map;

public class AddressService extends BaseWebService {

    public AddressService(IServerResultCallback callback) {
        super(callback);
    }

    public void getAddressList() {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "address_list");
        // This post overload takes no request code, unlike the other services, which pass one
        // explicitly.
        post(RequestApiManager.getInstance().getUserApi(), params, AddressServerResult.class);
    }
}

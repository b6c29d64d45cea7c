/*
 * Network model for supplier verification: it sends the certification form to the register API and
 * passes licence photos to OCRUtil. Each request carries a RequestType id, which reaches the
 * callback given to the constructor.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication.verify.supplier;

import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.util.pro.OCRUtil;

import java.util.Map;

public class SupplierVerifyService extends BaseWebService implements SupplierVerifyContract.IModel {
    protected SupplierVerifyService(IServerResultCallback callback) {
        super(callback);
    }

    @Override
    public void submitVerify(Map<String, Object> map) {
        String url = RequestApiManager.getInstance().getRegisterApi();
        // The caller's map is added after the base parameters and "act", so caller keys with the
        // same names replace them.
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", "attest_edit");
        // A null or empty map sends only the base parameters and the action.
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        post(url, params, CommonServerResult.class, SupplierVerifyContract.RequestType.SubmitVerify);
    }

    @Override
    public void recognition(String path, boolean isRegNum) {
        // Example: isRegNum true tags the OCR result with 2 (BusinessLicenseIdentification), and
        // false tags it with 3 (OldBusinessLicenseIdentification).
        OCRUtil.getCompanyInfo(path, mCallBack, isRegNum ? SupplierVerifyContract.RequestType.BusinessLicenseIdentification : SupplierVerifyContract.RequestType.OldBusinessLicenseIdentification);
    }
}

/*
 * Sits between the certification screen and the service: it turns view calls into service requests
 * with a loading indicator, and it handles results by request type. Because it passes itself to
 * the service as the callback, every result comes back through onSuccess or onError.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication.verify.supplier;

import android.support.annotation.NonNull;

import com.Brirovo.DaMiYinApp.MyApplication;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.user.UserType;
import com.Brirovo.DaMiYinApp.module.user.authentication.verify.supplier.bean.OcrCompanyInfoResult;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

import java.util.Map;

public class SupplierVerifyPresenter extends BasePresenter<SupplierVerifyContract.IView> implements SupplierVerifyContract.IPresenter {
    private final SupplierVerifyService mService;

    public SupplierVerifyPresenter() {
        // The presenter is the callback given to the service, so results arrive in this class's
        // onSuccess and onError.
        mService = new SupplierVerifyService(this);
    }

    @Override
    public void submitVerify(Map<String, Object> map) {
        setNeedShowLoading(true);
        mService.submitVerify(map);
    }

    @Override
    public void recognition(String path, boolean isRegNum) {
        // The loading indicator shows the licence-recognition message while OCR runs.
        setNeedShowLoading(true, R.string.business_license_distinguish);
        mService.recognition(path, isRegNum);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        switch (requestType) {
            // A successful submission records locally that verification was submitted, sets status
            // "2" and marks the user as a supplier.
            case SupplierVerifyContract.RequestType.SubmitVerify:
                MyApplication.getApplication().setVerifySubmitted(true);
                UserSharedPref.getInstance().setStatus("2");
                UserSharedPref.getInstance().setUserType(UserType.Supplier);
                showToast(result.getMessage());
                break;
            case SupplierVerifyContract.RequestType.BusinessLicenseIdentification:
            case SupplierVerifyContract.RequestType.OldBusinessLicenseIdentification:
                // The cast relies on the service returning OcrCompanyInfoResult for both
                // recognition request types.
                getView().onRecognitionResult((OcrCompanyInfoResult) result, requestType);
                break;
        }
    }

    @Override
    public void onError(int requestType, @NonNull BaseServerResult result) {
        super.onError(requestType, result);
        // Every failed request, whether submission or OCR, shows the server message as a toast.
        showToast(result.getMessage());
    }
}

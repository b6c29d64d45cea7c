/*
 * Groups the model, view and presenter interfaces for supplier verification, together with the
 * integer request types that link each request to its callback. The activity implements IView, the
 * presenter implements IPresenter and forwards calls to the service, which implements IModel.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication.verify.supplier;

import com.Brirovo.DaMiYinApp.module.base.IMvpModel;
import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.user.authentication.verify.supplier.bean.OcrCompanyInfoResult;

import java.util.Map;

public class SupplierVerifyContract {

    interface IModel extends IMvpModel {
        void submitVerify(Map<String, Object> map);

        /**
         * isRegNum selects the request type that tags the OCR result: true gives
         * BusinessLicenseIdentification and false gives OldBusinessLicenseIdentification.
         */
        void recognition(String path, boolean isRegNum);
    }

    interface IView extends IMvpView {

        void onRecognitionResult(OcrCompanyInfoResult result, int action);

    }

    interface IPresenter extends IMvpPresenter<IView> {
        void submitVerify(Map<String, Object> map);

        void recognition(String path, boolean isRegNum);
    }

    /**
     * These ids travel with each request and are switched on in onSuccess, onRequestFinish and
     * onRecognitionResult.
     */
    interface RequestType {
        int BusinessTypeList = 0;//经营类型列表
        int SubmitVerify = 1;//提交审核
        int BusinessLicenseIdentification = 2;//营业执照识别
        int OldBusinessLicenseIdentification = 3;//旧版营业执照识别
    }
}

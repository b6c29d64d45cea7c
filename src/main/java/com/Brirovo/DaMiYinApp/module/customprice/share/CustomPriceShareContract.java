/*
 * Declares the share screen's MVP pair. The presenter either loads an existing share by shareId or
 * submits a new one from form fields. The view gets the loaded order through initShareDetailData
 * and the submitted one through onSubmitShareResult.
 */
package com.Brirovo.DaMiYinApp.module.customprice.share;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataBean;

/**
 * 定价单分享
 */
public class CustomPriceShareContract {

    interface IView extends IMvpView {
        void initShareDetailData(CustomPriceOrderDataBean orderDataBean);

        /**
         * 提交成功 (request 0) 后带回含 sid 的分享单
         */
        void onSubmitShareResult(CustomPriceOrderDataBean orderDataBean);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void getShareData(String shareId);

        /**
         * The tax, postage and sale-tool flags go to the server as "1"/"0" strings; all other
         * fields are sent exactly as given.
         */
        void submitShare(String qId, String supplierName, String customerName, String customerPhone,
                         String customerPrice, String goodsNumber, String goodsParam, boolean containTax,
                         boolean containPostage, String remark, String contactName, String contactPhone,
                         boolean useSaleTool);
    }
}

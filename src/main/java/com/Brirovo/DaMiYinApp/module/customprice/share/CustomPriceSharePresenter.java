package com.Brirovo.DaMiYinApp.module.customprice.share;

import com.Brirovo.DaMiYinApp.module.base.BasePresenter;

// Placeholder: share data is not loaded or submitted yet.
public class CustomPriceSharePresenter extends BasePresenter<CustomPriceShareContract.IView>
        implements CustomPriceShareContract.IPresenter {

    @Override
    public void getShareData(String shareId) {
    }

    @Override
    public void submitShare(String qId, String supplierName, String customerName, String customerPhone,
                            String customerPrice, String goodsNumber, String goodsParam, boolean containTax,
                            boolean containPostage, String remark, String contactName, String contactPhone,
                            boolean useSaleTool) {
    }
}

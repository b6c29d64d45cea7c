package com.Brirovo.DaMiYinApp.module.user.authentication;

import com.Brirovo.DaMiYinApp.module.base.BasePresenter;

/**
 * 认证状态 presenter（占位）
 */
public class AcPresenter extends BasePresenter<AcContract.IView> implements AcContract.IPresenter {

    @Override
    public void getAcStatus() {
    }
}

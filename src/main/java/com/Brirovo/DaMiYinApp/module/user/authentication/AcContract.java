/*
 * Contract for the verification status screen: the presenter's getAcStatus request ends with the
 * view receiving the status string through updateAcStatus.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;

/**
 * 认证状态
 */
public class AcContract {

    public interface RequestType {
        /**
         * The request code that AcService posts with, so the reply can be told apart in callbacks.
         */
        int AcStatus = 0;
    }

    interface IView extends IMvpView {
        /** 按缓存的状态刷新界面 */
        void initAcStatus();

        /** @param status 认证状态 0未认证 1通过 2待审核 3未通过 */
        void updateAcStatus(String status);
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void getAcStatus();
    }
}

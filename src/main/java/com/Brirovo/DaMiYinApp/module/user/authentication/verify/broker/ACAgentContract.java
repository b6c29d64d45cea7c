/*
 * Contract for the broker verification form: the presenter sends the form map, and the view learns
 * the outcome through the request code below.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication.verify.broker;

import com.Brirovo.DaMiYinApp.module.base.IMvpPresenter;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;

import java.util.Map;

/**
 * 经纪人 / 质量经纪人认证
 */
public class ACAgentContract {

    public interface RequestType {
        /**
         * ACAgentActivity closes only when a request with this code finishes successfully.
         */
        int SubmitVerify = 1;//提交审核
    }

    /** 提交结果由 onRequestFinish 处理 */
    interface IView extends IMvpView {
    }

    interface IPresenter extends IMvpPresenter<IView> {
        void submitVerify(Map<String, Object> map);
    }
}

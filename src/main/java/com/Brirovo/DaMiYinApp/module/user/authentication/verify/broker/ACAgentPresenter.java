/*
 * Sends the broker verification form through ACAgentService and records a successful submission
 * locally; errors show the server message.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication.verify.broker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.MyApplication;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

import java.util.Map;

public class ACAgentPresenter extends BasePresenter<ACAgentContract.IView> implements ACAgentContract.IPresenter {
    private final ACAgentService mService = new ACAgentService(this);

    @Override
    public void submitVerify(Map<String, Object> map) {
        setNeedShowLoading(true);
        mService.submitVerify(map);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        super.onSuccess(requestType, result);
        // 提交后待审核，认证页返回时刷新；用户类型不变
        MyApplication.getApplication().setVerifySubmitted(true);
        // "2" is the pending-review value listed in AcContract, so code that reads the cached
        // status sees pending without another attest_status request.
        UserSharedPref.getInstance().setStatus("2");
        showToast(result.getMessage());
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        super.onError(requestType, result);
        // A null result has nothing to show.
        if (result != null) {
            showToast(result.getMessage());
        }
    }
}

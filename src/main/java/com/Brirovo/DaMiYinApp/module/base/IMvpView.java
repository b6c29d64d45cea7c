/*
 * View contract for request completion and showing short text messages.
 */
package com.Brirovo.DaMiYinApp.module.base;

public interface IMvpView {
    /**
     * 每个请求结束（成功或失败）后调用
     */
    void onRequestFinish(int requestType, boolean isSuccess);

    void showToast(String msg);
}

/*
 * Main-thread callback for web requests; requestType echoes the value given to post, defaulting to
 * 0, and onSuccess always gets a non-null result.
 */
package com.Brirovo.DaMiYinApp.module.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;

/**
 * 请求结果回调，在主线程调用
 */
public interface IServerResultCallback {
    void onSuccess(int requestType, @NonNull BaseServerResult result);

    /**
     * @param result 服务器返回的失败结果；网络或解析失败时为 null
     */
    void onError(int requestType, @Nullable BaseServerResult result);
}

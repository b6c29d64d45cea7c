/*
 * Sends form POSTs asynchronously through one shared OkHttp client and hands parsed results to an
 * IServerResultCallback on the main thread. post builds the body, and the reply is parsed on
 * OkHttp's worker thread. The JSON is first adjusted by a fresh instance of the result class, then
 * mapped by Gson into that class. Every outcome, including a bad URL, ends in deliver, which posts
 * to the main looper and picks onSuccess or onError. requestType travels with the request only so
 * the callback can tell its requests apart; the two-argument post uses 0.
 */
package com.Brirovo.DaMiYinApp.module.base;

import android.os.Handler;
import android.os.Looper;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.util.LogUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求基类：异步 POST 表单（含 File 参数时为 multipart），结果解析后在主线程回调
 */
public abstract class BaseWebService {
    private static final String TAG = "BaseWebService";
    /**
     * Page size sent as limit by appendPageInfo.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Static, so one client serves every service instance; connects time out after 15 s and reads
     * after 30 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Gson GSON = new Gson();
    /**
     * Bound to the main looper so callbacks may touch views.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected IServerResultCallback mCallBack;

    protected BaseWebService(IServerResultCallback callback) {
        mCallBack = callback;
    }

    protected void appendPageInfo(Map<String, Object> params, int page) {
        params.put("page", page);
        params.put("limit", PAGE_SIZE);
    }

    protected void post(String url, Map<String, Object> params, Class<? extends BaseServerResult> cls) {
        post(url, params, cls, 0);
    }

    /**
     * requestType is never sent to the server; it is only handed back to the callback. A malformed
     * URL makes Request.Builder throw IllegalArgumentException, which is reported as onError with
     * a null result, still through the main-thread handler.
     */
    protected void post(String url, Map<String, Object> params, final Class<? extends BaseServerResult> cls, final int requestType) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(buildBody(params)).build();
        } catch (IllegalArgumentException e) {
            LogUtil.Error(TAG, "bad url " + url);
            deliver(requestType, null);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.Error(TAG, call.request().url() + " failed: " + e);
                deliver(requestType, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                BaseServerResult result = null;
                // try-with-resources closes the body on every path. A non-2xx status or missing
                // body leaves result null, and a parse exception is logged; both end in
                // onError(requestType, null).
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        result = parse(body.string(), cls);
                    }
                } catch (Exception e) {
                    LogUtil.Error(TAG, call.request().url() + " bad reply: " + e);
                }
                deliver(requestType, result);
            }
        });
    }

    /**
     * Builds a URL-encoded form unless any value is a File; then every field goes into one
     * multipart form. Null values are skipped and the rest are sent as String.valueOf. For
     * example, {"page": 2, "avatar": file, "note": null} yields a multipart body with page=2 and a
     * part named avatar carrying the file's name as application/octet-stream.
     */
    private static RequestBody buildBody(Map<String, Object> params) {
        if (params == null) {
            params = Collections.emptyMap();
        }
        boolean hasFile = false;
        for (Object value : params.values()) {
            // All values are scanned first because a single File switches the whole body type.
            hasFile |= value instanceof File;
        }
        if (!hasFile) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else if (value != null) {
                builder.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        return builder.build();
    }

    /**
     * JSON 先经结果类的 adapterJsonArray 修正，再由 Gson 解析
     */
    private static BaseServerResult parse(String text, Class<? extends BaseServerResult> cls) throws Exception {
        // The JSON object is built first so the result class can rewrite it in place before Gson
        // reads the rewritten text.
        JSONObject json = new JSONObject(text);
        // Requires a no-argument constructor on cls; setAccessible lets it be non-public. This
        // throwaway instance only adjusts the JSON and is not the object returned.
        Constructor<? extends BaseServerResult> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        constructor.newInstance().adapterJson(json);
        return GSON.fromJson(json.toString(), cls);
    }

    private void deliver(final int requestType, final BaseServerResult result) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Drops the outcome when no callback is set or when a BasePresenter callback
                // reports it is detached.
                if (mCallBack == null
                        || (mCallBack instanceof BasePresenter && ((BasePresenter) mCallBack).isDetached())) {
                    return;
                }
                // onSuccess only receives a non-null result whose isSuccess is true. A server-side
                // failure reaches onError with the parsed result; transport, status or parse
                // failures reach it with null.
                if (result != null && result.isSuccess()) {
                    mCallBack.onSuccess(requestType, result);
                } else {
                    mCallBack.onError(requestType, result);
                }
            }
        });
    }
}

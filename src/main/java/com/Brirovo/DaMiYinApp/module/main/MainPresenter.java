/*
 * Checks for updates, downloads the update apk and loads region data for the main screen. The
 * check and the region request go through MainService and come back in onSuccess, which sorts them
 * by request type: region data goes into AddressSelectFragment, and every other reply is treated
 * as an update check. The download uses its own OkHttpClient and reports progress and completion
 * through UpdateDialogEvent on EventBus instead of through the view.
 */
package com.Brirovo.DaMiYinApp.module.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.bean.pro.UpdateDataBean;
import com.Brirovo.DaMiYinApp.bean.pro.UpdateServerResult;
import com.Brirovo.DaMiYinApp.event.UpdateDialogEvent;
import com.Brirovo.DaMiYinApp.module.base.BasePresenter;
import com.Brirovo.DaMiYinApp.module.main.bean.RegionServerResult;
import com.Brirovo.DaMiYinApp.util.FileUtils;
import com.Brirovo.DaMiYinApp.util.LogUtil;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.Brirovo.DaMiYinApp.view.common.AddressSelect.AddressSelectFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 主界面 presenter：版本更新（检查、下载）和省市区数据
 */
public class MainPresenter extends BasePresenter<MainContract.IMainView> {
    private final MainService mService = new MainService(this);

    /** 检查版本更新；本次运行已取消过更新则不再检查 */
    public void checkAppUpdate() {
        if (!AppParams.isCheckedUpdate) {
            mService.getAppVersion();
        }
    }

    /** 取服务器的省市区数据，替换 AddressSelectFragment 内置的列表 */
    public void getAddress() {
        mService.getRegionList();
    }

    /** 下载更新包到 FileUtils.getUpdateApkPath()，进度和结果通过 UpdateDialogEvent 通知 */
    public void downloadUpdateApk(Context context, String url, final boolean isForceUpdate, ProgressDialog dialog) {
        // Every download writes to the same fixed path, overwriting any earlier file.
        final File apkFile = new File(FileUtils.getUpdateApkPath());
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) { // 地址为空或无效
            // Posts the same finished-and-failed flags that onDownloadFinish uses on failure, but
            // with progress 0, and no network call is made.
            EventBus.getDefault().post(new UpdateDialogEvent(true, true, isForceUpdate, 0));
            return;
        }
        // OkHttp runs these callbacks on its own worker thread, not the main thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDownloadFinish(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // ok stays false for a non-2xx status, a null body or an IOException while saving,
                // and each of these ends in onDownloadFinish(false).
                boolean ok = false;
                // try-with-resources closes the body on every path, including when save throws.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        save(body);
                        ok = true;
                    }
                } catch (IOException e) {
                    LogUtil.Error("MainPresenter", "download failed: " + e);
                }
                onDownloadFinish(ok);
            }

            private void save(ResponseBody body) throws IOException {
                // contentLength is -1 when the size is unknown; in that case every progress event
                // carries 0 and only the final event carries 100.
                long total = body.contentLength(), done = 0;
                int progress = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                    byte[] buf = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // Example: total 2,000,000 bytes and done 1,000,000 gives 50. An event is
                        // posted only when this whole percent changes, so there are at most 101
                        // progress events.
                        int now = total > 0 ? (int) (done * 100 / total) : 0;
                        if (now != progress) {
                            progress = now;
                            EventBus.getDefault().post(new UpdateDialogEvent(false, false, isForceUpdate, now));
                        }
                    }
                }
            }

            private void onDownloadFinish(boolean ok) {
                // A partial or empty file is removed on failure.
                if (!ok) apkFile.delete();
                // Progress is reported as 100 whether the download succeeded or failed; the second
                // flag carries the failure.
                EventBus.getDefault().post(new UpdateDialogEvent(true, !ok, isForceUpdate, 100));
            }
        });
    }

    @Override
    public void onSuccess(int requestType, BaseServerResult result) {
        super.onSuccess(requestType, result);
        // Region replies are handled and returned first; every other request type is cast to
        // UpdateServerResult below.
        if (requestType == MainContract.RequestType.Region) {
            try {
                // The data is turned into a string and parsed again. A null becomes "null", which
                // JSONArray rejects, so only a log line is written and the regions stay as they
                // were.
                AddressSelectFragment.setRegions(new JSONArray(String.valueOf(((RegionServerResult) result).getData())));
            } catch (JSONException e) {
                LogUtil.Error("MainPresenter", "bad region data: " + e);
            }
            return;
        }
        UpdateDataBean bean = ((UpdateServerResult) result).getData();
        // 服务器版本号大于本机 versionCode 时提示更新
        if (bean != null && isViewAttached()
                && bean.getVersionCode() > ConvertUtil.getVersionCode((Activity) getView())) {
            getView().showUpdateDialog(bean);
        }
    }
}

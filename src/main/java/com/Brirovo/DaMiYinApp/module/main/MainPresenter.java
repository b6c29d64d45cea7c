package com.Brirovo.DaMiYinApp.module.main;

import android.app.ProgressDialog;
import android.content.Context;

import com.Brirovo.DaMiYinApp.module.base.BasePresenter;

/**
 * 主界面 presenter（占位）
 */
public class MainPresenter extends BasePresenter<MainContract.IMainView> {

    /** 检查版本更新 */
    public void checkAppUpdate() {
    }

    public void getAddress() {
    }

    /** 下载更新包，进度通过 UpdateDialogEvent 通知 */
    public void downloadUpdateApk(Context context, String url, boolean isForceUpdate, ProgressDialog dialog) {
    }
}

/*
 * Presenter base that tracks the attached view, keeps one loading dialog and reports each finished
 * request back to the view. Loading is counted: setNeedShowLoading and mergeRequestAction each add
 * one, each onSuccess or onError removes one, and the dialog closes when the count reaches zero.
 * detachView drops the view, resets the count, dismisses the dialog and marks the presenter
 * detached for late results.
 */
package com.Brirovo.DaMiYinApp.module.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.util.ToastUtil;

/**
 * Presenter 基类：持有界面，处理加载框，请求结束后通知界面 onRequestFinish
 */
public abstract class BasePresenter<V extends IMvpView> implements IMvpPresenter<V>, IServerResultCallback {
    /** 分页页码，从 1 开始 */
    protected int mListPage = 1;

    private V mView;
    private boolean isDetached;
    /** 占用加载框的未完成请求数 */
    private int mLoadingCount;
    private ProgressDialog mLoadingDialog;

    @Override
    public void attachView(V view) {
        mView = view;
        // Reattaching clears the detached flag, so results are delivered to the view again.
        isDetached = false;
    }

    @Override
    public void detachView() {
        mView = null;
        isDetached = true;
        // Reset so a later attach starts with no outstanding loading.
        mLoadingCount = 0;
        hideLoading();
    }

    protected V getView() {
        return mView;
    }

    protected boolean isViewAttached() {
        return mView != null;
    }

    /** 界面已解绑：之后到达的结果不再回调（BaseWebService 读取） */
    boolean isDetached() {
        return isDetached;
    }

    /**
     * 下一个请求显示加载框，直到其结果返回
     */
    public void setNeedShowLoading(boolean needShowLoading) {
        setNeedShowLoading(needShowLoading, null);
    }

    public void setNeedShowLoading(boolean needShowLoading, @StringRes int msgResId) {
        setNeedShowLoading(needShowLoading, AppParams.context.getString(msgResId));
    }

    public void setNeedShowLoading(boolean needShowLoading, String msg) {
        if (needShowLoading) {
            mLoadingCount++;
            showLoading(msg);
        }
    }

    /**
     * 开始一组合并请求：显示一个加载框，随后每个 mergeRequestAction 的请求都返回后才关闭
     */
    public void prepareMergeRequest() {
        // Shows the dialog without counting; the following mergeRequestAction calls do the
        // counting, so three merged requests raise the count to 3 and the dialog stays until the
        // third result.
        showLoading(null);
    }

    /**
     * 下一个请求加入当前合并组（按个数计，不按 requestType）
     */
    protected void mergeRequestAction(int requestType) {
        mLoadingCount++;
        showLoading(null);
    }

    @Override
    public void onSuccess(int requestType, @NonNull BaseServerResult result) {
        onRequestDone(requestType, true);
    }

    @Override
    public void onError(int requestType, @Nullable BaseServerResult result) {
        onRequestDone(requestType, false);
    }

    private void onRequestDone(int requestType, boolean isSuccess) {
        // The count never goes below zero; for example a single counted request moves it from 1 to
        // 0 and the dialog closes.
        if (mLoadingCount > 0) {
            mLoadingCount--;
        }
        if (mLoadingCount == 0) {
            hideLoading();
        }
        // Skipped after detachView, so no callback reaches a destroyed view.
        if (mView != null) {
            mView.onRequestFinish(requestType, isSuccess);
        }
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(AppParams.context, msg);
        }
    }

    public void showToast(@StringRes int msgResId) {
        ToastUtil.showToast(AppParams.context, msgResId);
    }

    private void showLoading(String msg) {
        Activity activity = null;
        // The view must itself be an Activity or a support Fragment, or no dialog is shown.
        if (mView instanceof Activity) {
            activity = (Activity) mView;
        } else if (mView instanceof Fragment) {
            activity = ((Fragment) mView).getActivity();
        }
        // No dialog for a finishing activity or a fragment without an activity, but the count has
        // already been raised.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog owned by another activity is dismissed and replaced, so the dialog always
        // belongs to the view's current activity.
        if (mLoadingDialog == null || mLoadingDialog.getOwnerActivity() != activity) {
            hideLoading();
            mLoadingDialog = new ProgressDialog(activity);
            mLoadingDialog.setOwnerActivity(activity);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // The message is updated even when the dialog is already showing, so the latest caller's
        // text wins.
        mLoadingDialog.setMessage(TextUtils.isEmpty(msg) ? activity.getString(R.string.base_loading) : msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (RuntimeException ignored) {
                // 界面窗口已销毁
            }
            // Cleared so the next showLoading builds a new dialog.
            mLoadingDialog = null;
        }
    }
}

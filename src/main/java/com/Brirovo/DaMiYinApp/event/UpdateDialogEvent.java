/*
 * Immutable payload for download progress and completion. Receivers read isFinish first: while it
 * is false, progress applies, and when it is true, isError tells whether the download failed.
 */
package com.Brirovo.DaMiYinApp.event;

/**
 * 安装包下载事件：未完成时为进度更新，完成时 isError 表示下载失败
 */
public class UpdateDialogEvent {
    private final boolean isFinish;
    private final boolean isError;
    private final boolean isForceUpdate;
    private final int progress;

    public UpdateDialogEvent(boolean isFinish, boolean isError, boolean isForceUpdate, int progress) {
        this.isFinish = isFinish;
        this.isError = isError;
        this.isForceUpdate = isForceUpdate;
        this.progress = progress;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isError() {
        return isError;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public int getProgress() {
        return progress;
    }
}

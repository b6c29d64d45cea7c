package com.Brirovo.DaMiYinApp.util.pro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.text.TextUtils;

/** Shares a link through Android's own share sheet. */
public class ShareManager {
    private final Activity mActivity;
    private String mShareBoardTitle;

    private ShareManager(Activity activity) {
        mActivity = activity;
    }

    public static ShareManager newInstance(Activity activity) {
        return new ShareManager(activity);
    }

    public ShareManager setShareBoardTitle(@StringRes int titleResId) {
        mShareBoardTitle = mActivity.getString(titleResId);
        return this;
    }

    /**
     * Opens the share sheet with the title as subject and content + url as text.
     *
     * @param imageUrl a remote picture; the plain-text share does not carry it
     * @return false when title or url is empty (nothing opened)
     */
    public boolean show(String title, String content, String url, String imageUrl) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TITLE, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content) ? title + "\n" + url : title + "\n" + content + "\n" + url);
        try {
            mActivity.startActivity(Intent.createChooser(send, mShareBoardTitle));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

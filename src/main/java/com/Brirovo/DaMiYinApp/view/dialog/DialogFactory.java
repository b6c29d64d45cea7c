/*
 * Returns a preset Builder for a notice dialog with a fixed title, centered message and one OK
 * button.
 */
package com.Brirovo.DaMiYinApp.view.dialog;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;

import com.Brirovo.DaMiYinApp.R;

/**
 * 预设样式的对话框。type 0：提示框（标题“提示”，一个确定按钮，内容居中）。
 */
public class DialogFactory {

    /**
     * The OK button has no listener, so clicking it only closes the dialog.
     */
    public static CommonDialog.Builder getDialogBuilder(int type, FragmentManager fragmentManager) {
        // 目前只有一种类型
        return new CommonDialog.Builder(fragmentManager).setTitle(R.string.common_dialog_title)
                .setMessageGravity(Gravity.CENTER).setPositiveButton(R.string.common_dialog_ok, null);
    }
}

/*
 * A CommonDialog whose Builder is filled directly, with a fixed title, notice text and one button.
 */
package com.Brirovo.DaMiYinApp.view.dialog;

import android.view.View;

import com.Brirovo.DaMiYinApp.R;

/**
 * 冻结金额说明：一段说明文字和一个按钮（查看未完成订单）。
 */
public class PayNoticeDialog extends CommonDialog {

    public static PayNoticeDialog newInstance() {
        PayNoticeDialog dialog = new PayNoticeDialog();
        dialog.mBuilder = new Builder(null).setTitle(R.string.common_dialog_title)
                .setMessage(R.string.view_pay_notice).setPositiveButton(R.string.view_pay_notice_button, null);
        return dialog;
    }

    public PayNoticeDialog setButtonClickListener(View.OnClickListener listener) {
        // Replaces the button with the same label and the given listener; autoDismiss returns to
        // true.
        mBuilder.setPositiveButton(R.string.view_pay_notice_button, listener);
        return this;
    }
}

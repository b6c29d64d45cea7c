/*
 * Shows a dialog with a QR code image of the url passed to open. open stores the url in the
 * fragment arguments, so it is kept when the fragment is recreated. onCreateDialog reads the url
 * back and renders it as a 600 by 600 bitmap in a plain ImageView.
 */
package com.Brirovo.DaMiYinApp.module.pay.receive;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.util.pro.SystemUtil;

/**
 * 收款单二维码 (参数 url): 付款人扫码打开收款单
 */
public class ReceiveMoneyQrCodeView extends DialogFragment {

    public static void open(FragmentManager fragmentManager, String url) {
        ReceiveMoneyQrCodeView view = new ReceiveMoneyQrCodeView();
        Bundle args = new Bundle();
        args.putString("url", url);
        view.setArguments(args);
        view.show(fragmentManager, "receive_money_qr_code");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ImageView qrView = new ImageView(getActivity());
        qrView.setImageBitmap(SystemUtil.generateQrBitmap(getArguments().getString("url"), 600, 600, false, null));
        // The positive button has no listener, so tapping it only closes the dialog.
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.receive_money_share_title)
                .setView(qrView).setPositiveButton(R.string.common_dialog_ok, null).create();
    }
}

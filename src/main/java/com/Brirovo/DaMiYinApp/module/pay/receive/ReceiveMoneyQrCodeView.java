package com.Brirovo.DaMiYinApp.module.pay.receive;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

// Placeholder: dialog that will show the receive-money QR code (argument url).
public class ReceiveMoneyQrCodeView extends DialogFragment {

    public static void open(FragmentManager fragmentManager, String url) {
        ReceiveMoneyQrCodeView view = new ReceiveMoneyQrCodeView();
        Bundle args = new Bundle();
        args.putString("url", url);
        view.setArguments(args);
        view.show(fragmentManager, "receive_money_qr_code");
    }
}

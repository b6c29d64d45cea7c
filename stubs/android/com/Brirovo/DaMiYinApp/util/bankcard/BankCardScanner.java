// Stand-in for the bank-card camera scanner (a device, not rebuilt): the card number is typed into
// BankCardScanActivity instead of being read by the camera.
package com.Brirovo.DaMiYinApp.util.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class BankCardScanner {
    static final String EXTRA_CARD_NUMBER = "bank_card_number";

    /** Opens the scanner; its result comes back to a.onActivityResult with requestCode. */
    public static void start(Activity a, int requestCode) {
        a.startActivityForResult(new Intent(a, BankCardScanActivity.class), requestCode);
    }

    /** The scanned card, or null when the result carries no number. */
    public static BankCardInfoDataBean parseResult(Intent data) {
        String number = data == null ? null : data.getStringExtra(EXTRA_CARD_NUMBER);
        return TextUtils.isEmpty(number) ? null : new BankCardInfoDataBean(number);
    }
}

/*
 * Shows a confirmation dialog that displays a phone number and offers cancel and dial buttons.
 * Confirming opens the system dialer with that number filled in.
 */
package com.Brirovo.DaMiYinApp.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.view.dialog.CommonDialog;

public class ContextCompat1 {

    /** 询问是否拨打 phone，确定后打开拨号界面 */
    public static void showDialDialog(final Activity activity, final String phone, String title) {
        // The activity is cast to FragmentActivity to reach its support FragmentManager, so a
        // plain Activity here throws ClassCastException.
        new CommonDialog.Builder(((FragmentActivity) activity).getSupportFragmentManager())
                .setTitle(title)
                .setMessage(phone)
                .setMessageGravity(Gravity.CENTER)
                .setNegativeButton(R.string.common_dialog_cancel, null)
                .setPositiveButton(R.string.view_dial, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number pre-filled. The user
                        // still has to place the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        // The flag starts the dialer in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // Without this catch, a device that has no app handling tel: URIs
                            // would crash when the button is tapped.
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                            // 设备没有拨号程序
                        }
                    }
                })
                .show();
    }
}

/*
 * Tests of the invite screen, which loads partner types from the Backend, shows a QR code of the
 * invite link for the chosen type and shares that link through a chooser. The qr helper reads the
 * bitmap back from the ImageView and decodes it with ZXing, so the assertions see the link
 * actually drawn. The click helper idles the main looper, so views are read only after the click's
 * work has run.
 */
package com.Brirovo.DaMiYinApp.module.user.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.Backend;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Inviting partners: the types from the stand-in, the QR of the chosen one, sharing, no choice. */
@RunWith(RobolectricTestRunner.class)
public class ShareFriendsActivityTest {

    @After
    public void tearDown() {
        AppParams.IS_LOGIN = false;
    }

    private static String qr(ShareFriendsActivity a) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.share_friends_center_qr)).getDrawable()).getBitmap();
        // The ARGB pixels are copied row by row into one array for RGBLuminanceSource;
        // HybridBinarizer turns them black and white, and QRCodeReader throws if it finds no code.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    private static String text(ShareFriendsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(ShareFriendsActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenPartnerShowsItsQrAndShares() throws Exception {
        // The links embed the backend's local address and port, so the expected ones are built
        // from it.
        String base = "http://127.0.0.1:" + Backend.start().getPort();
        // User 1004 becomes the inviter parameter of each link.
        UserSharedPref.getInstance().setUserId("1004");
        AppParams.IS_LOGIN = true;
        ShareFriendsActivity a = Robolectric.buildActivity(ShareFriendsActivity.class).setup().get();
        // The message stays empty until the types load, so any text means the screen is filled.
        Backend.await(() -> text(a, R.id.share_friends_center_message).length() > 0);
        assertEquals("扫描二维码或点击分享，邀请合作伙伴注册", text(a, R.id.share_friends_center_message));
        assertEquals("经纪人帮客户下单、比价，成交后获得佣金。", text(a, R.id.share_friends_type_describe_view));
        // Before any click, the type-5 partner is the one shown and encoded.
        assertEquals(base + "/invite?type=5&inviter=1004", qr(a));

        click(a, R.id.share_friends_type_supplier);
        assertEquals("供应商入驻后可报价接单，印刷厂、纸行、耗材商均可入驻。", text(a, R.id.share_friends_type_describe_view));
        assertEquals(base + "/invite?type=3&inviter=1004", qr(a));
        click(a, R.id.share_friends_type_customer);
        assertEquals(base + "/invite?type=7&inviter=1004", qr(a));
        click(a, R.id.share_friends_button);
        // The chooser's EXTRA_INTENT carries the invite text, which ends with the link of the last
        // choice, type 7.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("邀请您在线下单印刷\n在线发布印刷需求，多家报价\n" + base + "/invite?type=7&inviter=1004",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noPartnerChosenToasts() throws Exception {
        Backend.start();
        ShareFriendsActivity a = Robolectric.buildActivity(ShareFriendsActivity.class).setup().get();
        // IS_LOGIN is false here, so the first toast is the one for a logged-out user.
        Backend.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        click(a, R.id.share_friends_button);
        assertEquals("请选择合作伙伴", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

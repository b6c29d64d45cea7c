/*
 * Builds QR code bitmaps with ZXing, optionally with a logo drawn in the middle.
 */
package com.Brirovo.DaMiYinApp.util.pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class SystemUtil {
    /**
     * A black-on-white QR code of content, width x height pixels; null for empty content or on failure.
     *
     * @param noMargin true drops the quiet zone around the code
     * @param logo     drawn in the centre (1/5 of the size) when not null
     */
    public static Bitmap generateQrBitmap(String content, int width, int height, boolean noMargin, Bitmap logo) {
        // Empty content or a width or height that is not positive returns null before any
        // encoding.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level H error correction lets the code still scan when the centre logo hides part of
            // it; without a logo, M is used.
            hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
            // The margin is counted in QR modules: 0 drops the white border, and 1 keeps a
            // one-module border.
            hints.put(EncodeHintType.MARGIN, noMargin ? 0 : 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The pixels are stored row by row, so a pixel's index is y * width + x.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // For example, a 500x500 code gets a 100x100 logo placed at (200,200) to
                // (300,300).
                int lw = width / 5, lh = height / 5;
                int left = (width - lw) / 2, top = (height - lh) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + lw, top + lh), null);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}

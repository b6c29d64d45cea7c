// Stand-in for the business-licence OCR service (no served package can do it): the licence fields
// are read from the text entries (tEXt, zTXt or iTXt, UTF-8) of the picked PNG file. Keys:
// reg_num (or credit_code), name (or company_name), type, address, person (or legal_person),
// capital (or registered_capital), establish_date, valid_period, business. None: "not recognised".
package com.Brirovo.DaMiYinApp.util.pro;

import android.os.Handler;
import android.os.Looper;

import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.user.authentication.verify.supplier.bean.OcrCompanyInfoResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.InflaterInputStream;

public class OCRUtil {
    private static final String[][] FIELDS = {
            // key (also the result's JSON name), alias
            {"reg_num", "credit_code"}, {"name", "company_name"}, {"type", null}, {"address", null},
            {"person", "legal_person"}, {"capital", "registered_capital"}, {"establish_date", null},
            {"valid_period", null}, {"business", null},
    };
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Recognises the licence in the PNG at path off the main thread; answers on the main thread. */
    public static void getCompanyInfo(final String path, final IServerResultCallback cb, final int requestType) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final OcrCompanyInfoResult result = recognise(path);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            cb.onSuccess(requestType, result);
                        } else {
                            cb.onError(requestType, result);
                        }
                    }
                });
            }
        }, "ocr").start();
    }

    private static OcrCompanyInfoResult recognise(String path) {
        Map<String, String> texts = readPngTexts(path);
        JsonObject json = new JsonObject();
        boolean found = false;
        for (String[] f : FIELDS) {
            String value = texts.get(f[0]);
            if (value == null && f[1] != null) {
                value = texts.get(f[1]);
            }
            found |= value != null && !value.isEmpty();
            json.addProperty(f[0], value == null ? "" : value);
        }
        json.addProperty("status", found ? 1 : 0);
        json.addProperty("message", found ? "" : "未识别到营业执照信息");
        return new Gson().fromJson(json, OcrCompanyInfoResult.class);
    }

    /** keyword → text of the PNG's text chunks; empty when the file is missing or not a PNG. */
    private static Map<String, String> readPngTexts(String path) {
        Map<String, String> texts = new HashMap<>();
        if (path == null) {
            return texts;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            if (in.readLong() != 0x89504E470D0A1A0AL) {
                return texts;
            }
            while (true) {
                int length = in.readInt();
                int type = in.readInt();
                if (type == 0x49454E44) { // IEND
                    break;
                }
                if (type == 0x74455874 || type == 0x7A545874 || type == 0x69545874) { // tEXt zTXt iTXt
                    byte[] chunk = new byte[length];
                    in.readFully(chunk);
                    putText(texts, type, chunk);
                } else {
                    in.skipBytes(length);
                }
                in.skipBytes(4); // CRC
            }
        } catch (Exception e) {
            // Missing, unreadable or truncated: keep what was read.
        }
        return texts;
    }

    private static void putText(Map<String, String> texts, int type, byte[] chunk) throws Exception {
        int end = indexOf(chunk, 0);
        if (end < 0) {
            return;
        }
        String key = new String(chunk, 0, end, UTF8);
        int pos = end + 1;
        boolean compressed = type == 0x7A545874;
        if (type == 0x69545874) { // iTXt: flag, method, language\0, translated keyword\0, text
            compressed = chunk[pos] != 0;
            pos = indexOf(chunk, indexOf(chunk, pos + 2) + 1) + 1;
        } else if (compressed) {
            pos++; // compression method
        }
        byte[] text = new byte[chunk.length - pos];
        System.arraycopy(chunk, pos, text, 0, text.length);
        if (compressed) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InflaterInputStream zin = new InflaterInputStream(new ByteArrayInputStream(text))) {
                byte[] buf = new byte[1024];
                for (int n; (n = zin.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            text = out.toByteArray();
        }
        texts.put(key, new String(text, UTF8).trim());
    }

    private static int indexOf(byte[] bytes, int from) {
        for (int i = from; i < bytes.length; i++) {
            if (bytes[i] == 0) {
                return i;
            }
        }
        return -1;
    }
}

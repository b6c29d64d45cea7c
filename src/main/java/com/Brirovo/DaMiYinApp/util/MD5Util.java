/*
 * Hashes text to the MD5 hex string that the app sends as password values.
 */
package com.Brirovo.DaMiYinApp.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5Util {
    /** Lowercase hex MD5 of the UTF-8 bytes ("" for null). */
    public static String getMD5Str(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff reads the byte as unsigned and %02x pads it to two digits. For example,
                // byte -1 gives "ff" and byte 10 gives "0a", so the result always has 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Digest lookup failures are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}

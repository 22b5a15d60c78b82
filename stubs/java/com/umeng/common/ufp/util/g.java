// Stand-in for the string helpers of the Umeng SDK (com.umeng.common.ufp.util.g, an obfuscated name), which can't be had here.
package com.umeng.common.ufp.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class g {

    /** Whether the text is null or empty. */
    public static boolean d(String text) {
        return text == null || text.length() == 0;
    }

    /** The MD5 of the text as lower-case hex; null for null. */
    public static String a(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The current date and time, "yyyy-MM-dd HH:mm:ss". */
    public static String a() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}

/*
 * Both shadowed methods share plainEncode; desVsEncode passes no key, so its Base64 covers the
 * value alone.
 */
package com.renvozo.secret;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stands in for the native methods of MtSecret (libmtcrypt, which can't be had). It encodes
 * plainly: with needEncode false the value comes back unchanged, with needEncode true it is the
 * Base64 of the UTF-8 bytes of the value followed by the key. It reproduces nothing of the
 * native algorithm and decodes nothing.
 */
@Implements(MtSecret.class)
public class ShadowMtSecret {

    @Implementation
    protected static String mtDesEncode(String val, String key, boolean needEncode) {
        return plainEncode(val, key, needEncode);
    }

    @Implementation
    protected static String desVsEncode(String val, boolean needEncode) {
        return plainEncode(val, null, needEncode);
    }

    private static String plainEncode(String val, String key, boolean needEncode) {
        if (val == null || !needEncode) {
            return val;
        }
        String text = key == null ? val : val + key;
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}

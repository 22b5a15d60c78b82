// Stand-in for the digest helper of the Umeng exchange (newxp) SDK (com.umeng.newxp.common.a.b.a, an obfuscated name),
// which can't be had here.
package com.umeng.newxp.common.a.b;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class a {

    /** The 16-byte MD5 digest of data. */
    public static byte[] a(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}

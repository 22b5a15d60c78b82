// Stand-in for com.renvozo.library.analytics.dataprocessor.NativeProcessor of the analytics library,
// whose native part (which encrypts an upload payload with the app key, secret and public key)
// can't be had. This stand-in encrypts nothing: it returns the payload bytes as given.
package com.renvozo.library.analytics.dataprocessor;

import android.content.Context;

public class NativeProcessor {

    public byte[] a(Context context, String appKey, int secretVersion, String appSecret, String publicKey,
            byte[] data, int mode) {
        return data;
    }
}

/*
 * isValid rejects a report whose app key is null or empty, since TextUtils.isEmpty treats both the
 * same way.
 */
package com.renvozo.library.analytics.upload;

import android.text.TextUtils;

import com.renvozo.library.analytics.data.PayloadData;

/**
 * A report is uploaded only when it names the app's key.
 */
class UploadValidator {
    boolean isValid(PayloadData data) {
        return !TextUtils.isEmpty(data.getAppKey());
    }
}

/*
 * Immutable pair of a result code and a user-facing message, with fromCode mapping the framework's
 * codes to string resources.
 */
package com.renvozo.libmtsns.framwork.a;

import android.content.Context;

import com.renvozo.libmtsns.R;

/**
 * Result of a platform action: a code and a message for the user. Codes used by the framework:
 * 0 success, -1001 started, -1002 login expired, -1003 not logged in, -1004 bad parameters,
 * -1005 network error, -1006 failed or app not installed, -1008 cancelled, -1011 share failed.
 */
public class ShareResult {
    private final int code;
    private final String message;

    public ShareResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The result of one of the framework codes, with its standard message.
     */
    public static ShareResult fromCode(Context context, int code) {
        int stringId;
        switch (code) {
            // Success and start carry an empty message, so no resource is looked up and context is
            // not used.
            case 0:
            case -1001:
                return new ShareResult(code, "");
            // Both login codes share one message asking the user to log in.
            case -1002:
            case -1003:
                stringId = R.string.login_first;
                break;
            case -1004:
                stringId = R.string.share_error_params;
                break;
            case -1005:
                stringId = R.string.share_error_connect;
                break;
            case -1011:
                stringId = R.string.share_fail;
                break;
            // Every other code, including -1006 and -1008, gets the generic unknown-error message;
            // fromCode(context, -1008) yields that text, not a cancel message.
            default:
                stringId = R.string.share_error_unknow;
                break;
        }
        return new ShareResult(code, context.getString(stringId));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

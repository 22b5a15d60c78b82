/* Stand-in for the Tencent QQ open SDK (not available here): reports QQ as not installed and no session as valid. */
package com.tencent.connect.avatar;

import android.app.Activity;
import android.net.Uri;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** Sets the QQ avatar through the QQ app; without it the listener gets an error. */
public class QQAvatar {
    public QQAvatar(QQToken token) {
    }

    public void setAvatar(Activity activity, Uri picture, IUiListener listener, int exitAnimation) {
        listener.onError(new UiError(-1, "QQ is not installed", null));
    }
}

/* Stand-in for the Tencent QQ open SDK (not available here): reports QQ as not installed and no session as valid. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

/*
 * Holds an Android Messenger and exposes it to classes in this package.
 */
package com.renvozo.library.net;

import android.os.Messenger;

public abstract class MessengerHolder {
    private Messenger messenger;

    Messenger getMessenger() {
        return messenger;
    }
}

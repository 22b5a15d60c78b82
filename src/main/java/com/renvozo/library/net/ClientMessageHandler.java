/*
 * Keeps DownloadService's list of client Messengers: a message with what 1 adds its replyTo to
 * service.clients, what 2 removes it, and any other code goes to the default Handler.
 */
package com.renvozo.library.net;

import android.os.Handler;
import android.os.Message;

class ClientMessageHandler extends Handler {
    final DownloadService service;
    ClientMessageHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                service.clients.add(msg.replyTo);
                break;
            case 2:
                service.clients.remove(msg.replyTo);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}

/*
 * Delivers the three delayed messages GestureDetectorPro posts, holding the detector only through
 * a weak reference so queued messages do not keep it reachable; a message that arrives after the
 * detector is gone is dropped.
 */
package com.renvozo.widget.layeredimageview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class GestureHandler extends Handler {
    static final int SHOW_PRESS = 1;
    static final int LONG_PRESS = 2;
    static final int TAP = 3;

    private WeakReference<GestureDetectorPro> outerRef;

    GestureHandler(GestureDetectorPro outer) {
        this.outerRef = new WeakReference<>(outer);
    }

    /**
     * Override the method to handle message.
     *
     * @param msg the Message to handle
     */
    @Override
    public void handleMessage(Message msg) {
        GestureDetectorPro outter = outerRef.get();
        if (outter != null) {
            switch (msg.what) {
                case SHOW_PRESS:
                    // SHOW_PRESS, posted TAP_TIMEOUT after the down, calls the listener's
                    // onLongPress.
                    outter.listener.onLongPress(outter.downEvent);
                    break;
                case LONG_PRESS:
                    // LONG_PRESS runs the detector's long-press transition.
                    outter.onLongPressTimeout();
                    break;
                case TAP:
                    if (outter.listener != null) {
                        // TAP fires DOUBLE_TAP_TIMEOUT after a down: if the finger is already up
                        // it reports onSingleTapTimeout now, otherwise it flags tapConfirmPending
                        // so handleUp reports it at release.
                        if (!outter.stillDown) {
                            outter.listener.onSingleTapTimeout(outter.downEvent, outter.upEvent);
                        } else {
                            outter.tapConfirmPending = true;
                        }
                    }
                    break;
                default:
                    // GestureDetectorPro posts only the three codes above.
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }

}

/* Stand-in for the Facebook Android SDK (not available here): no session exists and a login ends in an error. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Never handled here; the SDK dispatches results to callbacks.
                    return false;
                }
            };
        }
    }
}

// Stand-in for org.libsdl.app.SDLActivity of the SDL2-based native MV player (libSDL2, libSDL2_image,
// libffmpeg and libmain_myxj can't be had here). It is a plain support FragmentActivity with the two
// members the app's MV screens use; it loads no library and plays nothing.
package org.libsdl.app;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class SDLActivity extends FragmentActivity {

    /** Whether the player closes this activity by itself when it stops; the stand-in never stops a player. */
    public boolean isAutoCloseActivity() {
        return false;
    }

    /** Shows a toast from any thread. */
    public void toastOnUIThread(final CharSequence text, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SDLActivity.this, text, duration).show();
            }
        });
    }
}

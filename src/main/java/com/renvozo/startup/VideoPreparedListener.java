/*
 * Declares one callback that receives the MediaPlayer once it has been prepared.
 */
package com.renvozo.startup;

import android.media.MediaPlayer;

public interface VideoPreparedListener {
	abstract void onPrepared(MediaPlayer player);

}

/*
 * Plays short camera sounds from a SoundPool. It maps caller indexes 0 to 3 to pool sample IDs,
 * respects the sound setting, and scales volume to the current music-stream level. Loading is
 * asynchronous, so a request made before loading finishes is recorded and replayed from the
 * load-complete callback. Call release when the player is no longer needed.
 */
package com.renvozo.myxj.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.myetueutu.meiamera.R;

import java.util.HashMap;
import java.util.Map;

public class SoundUtil {

    private SoundPool soundPool = null;
    /**
     * Maps the caller's index to the sample ID returned by SoundPool.load.
     */
    private Map<Integer, Integer> soundIdMap = null;
    private AudioManager audioManager = null;
    boolean hasLoaded = false;
    /**
     * These fields hold only the latest request, so if several requests arrive before loading
     * ends, only the last index is replayed.
     */
    boolean pendingPlay = false;
    int soundIndex = 0;

    public SoundUtil() {
        //Maximum number of 4 streams
        soundPool = new SoundPool(4,AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Only the sample whose ID is 2 sets hasLoaded, so readiness depends on which load
                // call received that ID.
                if (2 == sampleId) {
                    hasLoaded = true;
                    Debug.d("SoundUtil", "SoundUtil i = " + sampleId + " i2 = " + status);
                    if (pendingPlay) {
                        playSound(soundIndex);
                    }
                }
            }
        });
        soundIdMap = new HashMap<Integer, Integer>();
        audioManager = (AudioManager) BaseApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);
        loadSounds();
    }

    private void loadSound(int id, int rawId) {
        soundIdMap.put(id, soundPool.load(BaseApplication.getApplication(), rawId, 1));
    }

    private void loadSounds() {
        // The order of these calls decides which sample IDs the pool assigns, and the callback
        // above watches ID 2.
        loadSound(3, R.raw.beauty_ok);
        loadSound(0, R.raw.timing);
        loadSound(1, R.raw.focus_success);
        loadSound(2, R.raw.focus_failure);
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

    public void playSound(int i) {
        if (SettingPreferences.getInstance().isSound()) {
            soundIndex = i;
            pendingPlay = true;
            Debug.a("SoundUtil", "hasLoadCompleted = " + hasLoaded + " mSoundIndex = " + soundIndex);
            // Volume is the current-to-maximum music volume ratio; for example, 6 of 15 gives 0.4
            // for both channels.
            float streamMaxVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if(hasLoaded) {
                // i must be 0 to 3; any other index makes the map return null, and unboxing it
                // throws.
                soundPool.play(soundIdMap.get(i), streamMaxVolume, streamMaxVolume, 1, 0, 1.0f);
                pendingPlay = false;
            }
        }
    }

}

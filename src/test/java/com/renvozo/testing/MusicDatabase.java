package com.renvozo.testing;

import com.renvozo.meiyancamera.bean.MusicDbManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The music database for a test: MusicDbManager keeps one open database in a static. */
public final class MusicDatabase {

    private MusicDatabase() {
    }

    /**
     * Opens the database anew: each test has a new application and data directory, else what one
     * test stored shows in the next.
     */
    public static void reopen() throws Exception {
        Field instance = MusicDbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MusicDbManager.init(RuntimeEnvironment.getApplication());
    }
}

/*
 * Caches linked shader program ids per thread, keyed by the thread id, because GL program names
 * belong to the context current on that thread. Within a thread, a program is found by its vertex
 * source, fragment source and an integer key. lookup reports 0 on a miss, and releaseCurrentThread
 * deletes every program the calling thread stored.
 */
package com.renvozo.realtime.shader;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @ClassName: ProgramCache
 * @Description: 这个类,实现着色器的缓存
 */
public class ProgramCache {

    private static ProgramCache instance;

    private HashMap<Long, HashMap<String, Integer>> programsByThread;

    private ProgramCache() {
        programsByThread = new HashMap<Long, HashMap<String, Integer>>();
    }

    public static ProgramCache getInstance() {
        // Created on first use and reused after that.
        if (instance == null) {
            instance = new ProgramCache();
        }

        return instance;
    }

    public int lookup(String vsCode, String fsCode, int key) {
        long threadId = Thread.currentThread().getId();
        if (!programsByThread.containsKey(threadId)) {
            HashMap<String, Integer> programCache = new HashMap<String, Integer>();
            programsByThread.put(threadId, programCache);
        }

        HashMap<String, Integer> threadPrograms = programsByThread.get(threadId);
        // The key joins both sources and the integer key, so the same shaders with key 0 and with
        // key 1 are cached as two programs.
        String programKey = "V: " + vsCode + "- F:" + fsCode + " - T:" + key;

        if (threadPrograms != null && threadPrograms.containsKey(programKey))
            return threadPrograms.get(programKey);

        // 0 signals a miss; GL never hands out 0 as a valid program name.
        return 0;
    }

    public void store(String vsCode, String fsCode, int key, int program) {
        long threadId = Thread.currentThread().getId();
        if (!programsByThread.containsKey(threadId)) {
            HashMap<String, Integer> programCache = new HashMap<String, Integer>();
            programsByThread.put(threadId, programCache);
        }

        HashMap<String, Integer> threadPrograms = programsByThread.get(threadId);
        String programKey = "V: " + vsCode + "- F:" + fsCode + " - T:" + key;
        // Storing again under the same key replaces the earlier id.
        if (threadPrograms != null)
            threadPrograms.put(programKey, program);
    }

    public void releaseCurrentThread() {
        long threadId = Thread.currentThread().getId();
        HashMap<String, Integer> threadPrograms = programsByThread.get(threadId);
        if (threadPrograms != null) {
            Iterator<Map.Entry<String, Integer>> it = threadPrograms.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> pair = it.next();
                // Must run on the GL thread that stored these programs, since the deletion acts on
                // that thread's current context.
                GLES20.glDeleteProgram(pair.getValue());
            }

            threadPrograms.clear();
        }

        // The thread's map is dropped, so a later store on this thread starts a fresh one.
        programsByThread.remove(threadId);
    }
}

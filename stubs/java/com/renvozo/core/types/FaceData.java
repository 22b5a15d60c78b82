// Stand-in for com.renvozo.core.types.FaceData of the native image engine (libmttypes, which can't
// be had): the result of a face detection. It holds no face (this stand-in detects none) and the
// average brightness the detection measured. Each object gets an int handle from a static registry,
// which is what the engine's native methods take; Robolectric shadows find the object again with
// fromNativeInstance(handle).
package com.renvozo.core.types;

import android.graphics.RectF;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FaceData {

    private static final Map<Integer, WeakReference<FaceData>> INSTANCES = new HashMap<>();
    private static int lastHandle;

    private final int handle;
    private final ArrayList<RectF> faces = new ArrayList<>();
    private int avgBright;

    public FaceData() {
        synchronized (INSTANCES) {
            handle = ++lastHandle;
            INSTANCES.put(handle, new WeakReference<>(this));
        }
    }

    /** The object with this handle, or null when it is unknown. */
    public static FaceData fromNativeInstance(int handle) {
        synchronized (INSTANCES) {
            WeakReference<FaceData> ref = INSTANCES.get(handle);
            return ref == null ? null : ref.get();
        }
    }

    public int nativeInstance() {
        return handle;
    }

    public int getFaceCount() {
        return faces.size();
    }

    /** Copies of the face rectangles, so a caller may move them. */
    public ArrayList<RectF> getFaceRectList() {
        ArrayList<RectF> list = new ArrayList<>();
        for (RectF face : faces) {
            list.add(new RectF(face));
        }
        return list;
    }

    /** Average brightness (0..255) of the detected picture. */
    public int getAvgBright() {
        return avgBright;
    }

    public void setAvgBright(int avgBright) {
        this.avgBright = avgBright;
    }
}

/*
 * A plain holder of public fields with no methods. Of the filters shown, only OriginalBlendFilter
 * reads it, taking type as its smoothing level.
 */
package com.renvozo.realtime.param;

/**
 * Per-frame values handed to the filters: beauty type and level, the detected face box and the
 * camera state.
 */
public class FilterParamater {
    public int faceCount;
    public float faceLeft;
    public float faceTop;
    public float faceWidth;
    public float faceHeight;
    public boolean frontCamera;
    public int rotation;
    public int previewWidth;
    public int previewHeight;
    public int type;
    public int filterId;
    public int level;
}

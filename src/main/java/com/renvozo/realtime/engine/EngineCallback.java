package com.renvozo.realtime.engine;

/**
 * Marker for objects that receive callbacks from the realtime engine.
 */
public interface EngineCallback {
}

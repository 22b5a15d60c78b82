/*
 * Base for shake detectors: a sensor listener that starts with a listener and threshold and can be
 * stopped.
 */
package com.renvozo.camera.sensor.shake;

import android.hardware.SensorEventListener;

public abstract class ShakeDetectorBase implements SensorEventListener
{
    public abstract void stop();
    public abstract void start(ShakeListener listener, int threshold);
}

/*
 * Creates shake detectors bound to the application. The first call caches the sensor service in a
 * field, yet each ShakeDetector looks up its own SensorManager, and every call returns a new
 * detector.
 */
package com.renvozo.camera.sensor;

import android.content.Context;
import android.hardware.SensorManager;

import com.renvozo.camera.CameraApp;
import com.renvozo.camera.sensor.shake.ShakeDetector;
import com.renvozo.camera.sensor.shake.ShakeDetectorBase;

public final class ShakeDetectorProvider
{
    private SensorManager sensorManager;

    public final ShakeDetectorBase createDetector()
    {
        if (sensorManager == null)
        {
            sensorManager = (SensorManager)CameraApp.getApplication().getApplicationContext()
                    .getSystemService(Context.SENSOR_SERVICE);
        }
        return new ShakeDetector(CameraApp.getApplication());
    }
}

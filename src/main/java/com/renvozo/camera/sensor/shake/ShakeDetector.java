/*
 * Detects shakes from accelerometer events, since sensor type 1 is Sensor.TYPE_ACCELEROMETER.
 * start applies a positive threshold, registers for events and stores the listener; stop
 * unregisters. An event is accepted only if it comes at least 100 ms after the previous accepted
 * one, and it is then compared with the last accepted reading. If the scaled rate of change
 * exceeds the threshold, onShake is called. The last reading and update time persist between
 * events.
 */
package com.renvozo.camera.sensor.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.FloatMath;

public final class ShakeDetector extends ShakeDetectorBase
{
    private ShakeListener listener;
    float lastX;
    float lastY;
    float lastZ;
    private long lastUpdateTime;
    private SensorManager sensorManager;
    private Sensor sensor;
    float[] values;
    /**
     * Defaults to 80; start replaces it only with a positive value.
     */
    public int threshold = 80;
    private Context context;

    public ShakeDetector(Context context)
    {
        values = new float[3];
        this.context = context;
        sensorManager = (SensorManager)this.context.getApplicationContext().
            getSystemService(Context.SENSOR_SERVICE);
        // Type 1 is the accelerometer, which matches the type filtered in onSensorChanged.
        sensor = sensorManager.getDefaultSensor(1);
    }

    @Override
    public final void stop()
    {
        sensorManager.unregisterListener(this);
    }

    @Override
    public final void start(ShakeListener listener, int threshold)
    {
        if (threshold > 0)
            this.threshold = threshold;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        this.listener = listener;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy){}

    @Override
    public final void onSensorChanged(SensorEvent sensorevent)
    {
        if (sensorevent.sensor.getType() == 1)
        {
            long presentTime = System.currentTimeMillis();
            // On the first event, lastUpdateTime is 0, so the span is the full epoch time and the
            // scaled value is close to zero; that event mostly seeds the last reading.
            long timeSpan = presentTime - lastUpdateTime;
            // Events closer than 100 ms to the last accepted one are ignored and do not update the
            // stored reading.
            if (timeSpan >= 100L)
            {
                lastUpdateTime = presentTime;
                values = sensorevent.values;
                // For example, deltas of 0.3, 0.4 and 0 give a magnitude of 0.5, and over 100 ms
                // that scales to 0.5 / 100 * 10000 = 50, below the default 80. A delta magnitude
                // of 1.0 over the same span gives 100 and fires.
                float x = values[0] - lastX;
                float y = values[1] - lastY;
                float z = values[2] - lastZ;
                lastX = values[0];
                lastY = values[1];
                lastZ = values[2];
                // change of acceleration per elapsed time, scaled and compared to the threshold
                if (FloatMath.sqrt(x * x + y * y + z * z) / (float)timeSpan * 10000F > threshold)
                {
                    listener.onShake();
                }
            }
        }
    }
}

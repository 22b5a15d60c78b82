package com.renvozo.camera.sensor.shake;

public interface ShakeListener
{
    /**
     * Called by a detector each time it recognizes a shake.
     */
    public abstract void onShake();
}

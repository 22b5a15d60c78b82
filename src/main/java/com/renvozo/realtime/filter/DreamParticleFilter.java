/*
 * Particle-effect filter whose particle work is done by the native DreamFilterJNI object alongside
 * the base GpuImageFilter drawing. setOutputSize derives a scale from the output height and passes
 * it with the size to the native side. createProgram parses the particle description asset and
 * hands its fields to initParticle. onDrawFinish draws the particles before the base finish step,
 * and onDestroy releases native GL state first. initParticle receives particleScale as last set by
 * setOutputSize, so the value is 0 if setOutputSize has not run before createProgram.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.util.Log;

import com.renvozo.core.DreamFilterJNI;
import com.renvozo.realtime.plist.ParticleData;
import com.renvozo.realtime.plist.ParticleLoader;

public class DreamParticleFilter extends GpuImageFilter{
    private float particleScale;
    private final String assetPath;
    private ParticleLoader particleLoader = new ParticleLoader();
    private DreamFilterJNI dreamFilterJni;
    private ParticleData particleData = null;
    private Context context = null;

    public DreamParticleFilter(Context context, String assetPath) {
        this.assetPath = assetPath;
        this.context = context;
        this.filterName = "MT_DREAMFILTER";
        dreamFilterJni =new DreamFilterJNI();
    }

    @Override
    public void setOutputSize(int width, int height) {
        // Scale is relative to a 480-pixel height: a 960-high output gives 2.0 and a 240-high
        // output gives 0.5.
        particleScale = (float)height / 480.0f;
        dreamFilterJni.onSurfaceChanged(width,height,particleScale);
        super.setOutputSize(width,height);
    }

    @Override
    public void onDestroy() {
        dreamFilterJni.releaseGL();
        super.onDestroy();
    }
    @Override
    public void createProgram(int program) {
        super.createProgram(program);
        Log.i("jdoe",assetPath);
        try {
            particleData = particleLoader.parse(context.getAssets().open(assetPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The float array is sized from the parsed field count, and toArray fills it and also
        // returns a string that goes to initParticle with it.
        float data[] = new float[particleData.getFieldCount()];
        String str = particleData.toArray(data);
        this.dreamFilterJni.initParticle(this.getOutputWidth(),this.getOutputHeight(),particleScale,data,str);
    }

    @Override
    protected void onDrawFinish() {
        // Particles are drawn before the base class finishes its draw step.
        dreamFilterJni.onDrawParticle();
        super.onDrawFinish();
    }

    @Override
    protected void onDrawPrepare() {
        super.onDrawPrepare();
    }

    public DreamFilterJNI getDreamFilterJni(){
        return dreamFilterJni;
    }
}

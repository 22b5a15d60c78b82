/*
 * GLSurfaceView host for MakeupRender: Android's own GL thread calls the renderer in continuous
 * mode, so queued tasks are drained at the start of every frame. Setters queue tasks on the
 * renderer, and those without requestRender are still applied on the next frame.
 */
package com.renvozo.makeup.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class MakeupSurfaceView extends GLSurfaceView {

	private static final String TAG = "MakeupSurfaceView";

	private static final int VERSION_CODE_GLES20 = 2;

	private MakeupRender mRenderer;


	public MakeupSurfaceView(Context context) {
		super(context);
		mRenderer = new MakeupRender();
		setGLRenderer(mRenderer);

	}
	public MakeupSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRenderer = new MakeupRender();
		setGLRenderer(mRenderer);
	}

	/**
	 * The client version must be set before setRenderer, and setRenderMode works only after
	 * setRenderer, so this order is required.
	 */
	private void initGL() {
		setEGLContextClientVersion(VERSION_CODE_GLES20);
		setRenderer(mRenderer);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	public void loadImage(MtImageControl imageControl) {
		if (mRenderer!= null) {
			mRenderer.loadImage(imageControl);
			requestRender();
		}
	}


	public void setBeautyAlpha(float alpha) {
		if (mRenderer != null) {
			mRenderer.setBeautyAlpha(alpha);
		}

	}

	public void setGLRenderer(MakeupRender renderer) {
		mRenderer = renderer;
		// Exceptions are printed and not rethrown, so a failed GL setup still leaves the view
		// constructed.
		try {
			initGL();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMuEffect(MakingUpeffect effect) {
		if (mRenderer != null) {

			mRenderer.setMuEffect(effect,null, false);
			requestRender();
		}
	}

	public void setMuEffectAlpha(float alpha) {
		if (mRenderer != null) {
			float[] mMuEffectAlpha = new float[1];
			mMuEffectAlpha[0] = alpha;

			mRenderer.setMuEffectAlpha(mMuEffectAlpha);
		}
	}

	public void setOnGLRunListener(MakeupRender.OnGLRunListener listener) {
		if (mRenderer != null) {
			mRenderer.setOnGLRunListener(listener);
		}
	}

}

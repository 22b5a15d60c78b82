/*
 * Applies one of the engine's effect filters to the working image at a stored strength, or applies
 * it straight to a thumbnail bitmap without touching the engine's image.
 */
package com.mt.core;

import android.graphics.Bitmap;

import com.mt.mtxx.image.JNI;

/**
 * Filter effect tool for the edited photo, over the engine's effect filters (as ToolMYXJCamera
 * for the camera picture).
 */
public class ToolEffect extends ToolBase {
	private float m_fEffectAlpha = 1.0f;

	/** Applies the effect directly to a thumbnail bitmap
	 * @param bitmap Bitmap
	 * @param mode int
	 * @param nFiterStrength float
	 * @return boolean
	 */
	public static boolean procImageWithThumbnail(Bitmap bitmap, int mode, float nFiterStrength) {
		return JNI.effectOnBitmap(bitmap, mode, nFiterStrength, true);
	}

	@Override
	public void init(JNI jni) {
		super.init(jni);
		// Sets up the engine's effect state with the alpha kept from earlier setEffectAlpha calls,
		// since init does not reset it.
		m_jni.ToolEffectCameraInit(false, false, m_fEffectAlpha);
	}

	/**
	 * 设置特效透明度 0~1，下次处理时生效
	 */
	public void setEffectAlpha(float alpha) {
		m_fEffectAlpha = alpha;
	}

	/**
	 * Applies effect mode at the set alpha to the image before this tool; the engine renders the
	 * whole image whether or not it is for display.
	 */
	public void procImage(int mode, boolean isDisplay) {
		m_jni.ToolEffectCameraFilterIndexWithAlpha(mode, m_fEffectAlpha);
		// Marks the tool processed, so isProcessed reports work for ok to commit.
		m_isProcessed = true;
	}
}

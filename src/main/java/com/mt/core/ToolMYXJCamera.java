/*
 * Drives the native camera effect pipeline. procImage initialises it for the camera side and a
 * device flag, with alpha 1.0, or 0.8 when bProcessed is true. Skin and filter changes mark the
 * tool as processed. ok saves through native code, then commits through super.ok only when
 * something changed and the save is not a share.
 */
package com.mt.core;

import com.mt.mtxx.image.JNI;

import java.io.Serializable;

public class ToolMYXJCamera extends ToolBase implements Serializable{
	private static final long serialVersionUID = 3960014038221873184L;
	private boolean m_isFilterState = false;
	
	public void procImage(boolean isFront, boolean isS800, boolean bProcessed) {
		float alpha = 1.0f;
		// A frame that is already processed is blended at 0.8 instead of full strength.
		if(bProcessed) {
			alpha = 0.8f;
		}
		
		m_jni.ToolEffectCameraInit(isFront, isS800,alpha);
		m_isFilterState = bProcessed;
	}
	
	public void changeSkinFilter(float nWhiten, float nSmooth)
	{
		m_jni.ToolEffectCameraSkin(nWhiten, nSmooth);
		m_isProcessed = true;
	}
	
	public void changeFilter(int mode,float alpha)
	{
		m_jni.ToolEffectCameraFilterIndexWithAlpha(mode, alpha);
		m_isProcessed = true;
	}
	
	public void setEffectAlpha(float alpha)
	{
		m_isProcessed = true;
	}
	
	/**
	 * Share passes an explicit size, whereas ok passes 0 and 100 in those argument positions.
	 */
	public void share(String path, int width, int height)
	{
		m_jni.ToolEffectCameraSave(true, path, width, height);
	}
	
	public void ok(String savePath,boolean isShare)
	{
		m_jni.ToolEffectCameraSave(isShare, savePath, 0, 100);
		// The native save has already run before this check, so sharing or having no changes only
		// skips the base commit.
		if(!m_isProcessed || isShare)
		{
			return;
		}

		super.ok();
	}
	
	@Override
	public void clear() 
	{
		super.clear();
	}

	@Override
	public void init(JNI jni) 
	{
		super.init(jni);
		m_isProcessed = false;
		m_isFilterState = false;
	}
}

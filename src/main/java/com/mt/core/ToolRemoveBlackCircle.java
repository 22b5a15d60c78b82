/*
 * Dark-circle removal with undo. init pushes the original image onto a stack of at most five
 * states stored under "ToolRemoveBlackCircle". Each manual call runs a native skin-move, either
 * over the whole mask or in a region given by an eye position and a distance, and then pushes a
 * state. The automatic pass records its result with replaceImage. ok finalises the auto result
 * before the base commit.
 */
package com.mt.core;

import android.graphics.Bitmap;

import com.mt.mtxx.image.JNI;

public class ToolRemoveBlackCircle extends ToolBase{
	private ImageStateStack m_imageStateStack;

	public void procImage(Bitmap mask) {
		m_isProcessed = true;
		m_jni.ToolSkinMove(mask);
		
		m_imageStateStack.pushImage(m_jni);
	}

	/**
	 * Region variant: the eye coordinates and the distance go straight to native code along with
	 * the mask.
	 */
	public void procImage(Bitmap mask, float R_Eye_x, float R_Eye_y, float distance) {
		m_isProcessed = true;

		m_jni.ToolSkinMoveRegion(mask, R_Eye_x, R_Eye_y, distance);
		
		m_imageStateStack.pushImage(m_jni);
	}
	
	public void procImageAuto(float nValue) {
		// The auto result takes the place of the top state instead of adding one.
		m_jni.ToolAutoSkinMove(nValue);
		m_isProcessed = true;
		
		m_imageStateStack.replaceImage(m_jni);
	}
	
	public boolean undo() {
		// Needs the stack that init creates; after clear the field is null.
		return m_imageStateStack.undo(m_jni);
	}
	
	public boolean isCanUndo()
	{
		return m_imageStateStack.isCanUndo();
	}
	
	public boolean isOriginalImage()
	{
		boolean isOrig = true;
		
		if(m_imageStateStack != null)
		{
			isOrig = m_imageStateStack.isOriginalImage();
		}
		
		return isOrig;
	}

	@Override
	public void clear() {
		if(m_imageStateStack != null)
		{
			m_imageStateStack.clear();
			m_imageStateStack = null;
		}
		
		super.clear();
	}

	@Override
	public void ok() {
		// The native auto result is finalised before the base class commits.
		m_jni.ToolAutoOK();
		super.ok();
	}

	@Override
	public void init(JNI jni) {
		super.init(jni);
		
		m_imageStateStack = new ImageStateStack();
		m_imageStateStack.initWithPathName("ToolRemoveBlackCircle");
		m_imageStateStack.setMaxStateCount(5);
		m_imageStateStack.setIsMainMenu(false);
		
		//第一次，保存原图
		m_imageStateStack.pushImage(m_jni);
	}
}

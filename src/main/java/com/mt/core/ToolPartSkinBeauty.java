/*
 * Local skin smoothing with undo. init pushes the original image onto a stack of at most five
 * states stored under "ToolPartSkinBeauty". procImageAuto applies an automatic pass and records it
 * with replaceImage. procImage mixes a brush mask into the image and pushes a new state.
 * bPrevIsAutoDone links the two paths: an auto pass sets it, and the next manual stroke runs
 * pre-processing first.
 */
package com.mt.core;

import android.graphics.Bitmap;

import com.mt.mtxx.image.JNI;

public class ToolPartSkinBeauty extends ToolBase {


	private ImageStateStack m_imageStateStack;
	/**
	 * True right after an auto pass; it is handed to the native auto call and checked by
	 * procImage.
	 */
	private boolean bPrevIsAutoDone;
	
	public boolean undo() {
		if (m_imageStateStack != null) {
			return m_imageStateStack.undo(m_jni);
		}
		return false;
	}
	
	public boolean isCanUndo()
	{
		if (m_imageStateStack != null) {
			return m_imageStateStack.isCanUndo();
		}
		return false;
	}
	
	public boolean isOriginalImage()
	{
		// With no stack, before init or after clear, the image is reported as original.
		boolean isOrig = true;
		
		if(m_imageStateStack != null)
		{
			isOrig = m_imageStateStack.isOriginalImage();
		}
		
		return isOrig;
	}
	
	public void procImageAuto(float nSkinRatio) {
		m_jni.ToolAutoSkinBeauty(nSkinRatio, bPrevIsAutoDone);
		bPrevIsAutoDone = true;
		m_isProcessed = true;
		
		// The auto result is recorded with replaceImage, whereas manual strokes use pushImage.
		m_imageStateStack.replaceImage(m_jni);
	}

	public void procImage(Bitmap mask, int nValue) {
		// The first manual stroke after an auto pass runs pre-processing once, with fixed values
		// 0.1 and 4.0, and then clears the flag.
		if(bPrevIsAutoDone){
			m_jni.ToolPartSkinBeautyPreProc(0.1f, 4.0f);
			bPrevIsAutoDone = false;
		}
		
		m_isProcessed = true;
		m_jni.ToolPartSkinBeautyMixing2(mask, nValue);
		
		m_imageStateStack.pushImage(m_jni);
	}

	@Override
	public void clear() {
		// Native processing data is released before the undo stack is dropped.
		m_jni.clearProcImageData();
		
		if(m_imageStateStack != null)
		{
			m_imageStateStack.clear();
			m_imageStateStack = null;
		}
		
		bPrevIsAutoDone = false;
		
		super.clear();
	}

	@Override
	public void ok() {
		super.ok();
	}

	@Override
	public void init(JNI jni) 
	{
		super.init(jni);

		m_imageStateStack = new ImageStateStack();
		m_imageStateStack.initWithPathName("ToolPartSkinBeauty");
		m_imageStateStack.setMaxStateCount(5);
		m_imageStateStack.setIsMainMenu(false);

		bPrevIsAutoDone = false;		
		// The base state is pushed last, after the stack is configured, so that undo has the
		// original to return to.
		m_imageStateStack.pushImage(m_jni);
	}

	public void setIsAutoStep(boolean bAuto) {
		bPrevIsAutoDone = bAuto;
	}
}

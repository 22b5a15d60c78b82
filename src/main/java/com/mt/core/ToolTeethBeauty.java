/*
 * Teeth whitening with undo. init pushes the original image onto a stack of at most five states
 * stored under "ToolTeethBeauty". procImageAuto applies an automatic pass and records it with
 * replaceImage. procImage mixes a brush mask and pushes a state. bPrevIsAutoDone links the two
 * paths: an auto pass sets it, and the next manual stroke first runs a fixed whitening step.
 */
package com.mt.core;

import android.graphics.Bitmap;

import com.mt.mtxx.image.JNI;

public class ToolTeethBeauty extends ToolBase {


	private ImageStateStack m_imageStateStack;
	/**
	 * True right after an auto pass; it is handed to the native auto call and checked by
	 * procImage.
	 */
	private boolean bPrevIsAutoDone;
	
	public boolean undo() {
		return m_imageStateStack.undo(m_jni);
	}
	
	public boolean isCanUndo()
	{
		return m_imageStateStack.isCanUndo();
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
	
	
	public void procImageAuto(float nDegree) {
		m_jni.ToolAutoWhiteTeeth(nDegree, bPrevIsAutoDone);
		bPrevIsAutoDone = true;
		m_isProcessed = true;
		
		// The auto result is recorded with replaceImage, whereas manual strokes use pushImage.
		m_imageStateStack.replaceImage(m_jni);
	}
	
	public void procImage(Bitmap mask, int nValue) {
		// The first manual stroke after an auto pass first runs whitening at a fixed 0.6, and then
		// clears the flag.
		if(bPrevIsAutoDone){
			m_jni.ToolWhiteTeeth(0.6f);
			bPrevIsAutoDone = false;
		}
		
		m_isProcessed = true;
		m_jni.ToolWhiteTeethMixing(mask, nValue);
		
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
		m_imageStateStack.initWithPathName("ToolTeethBeauty");
		m_imageStateStack.setMaxStateCount(5);
		m_imageStateStack.setIsMainMenu(false);

		bPrevIsAutoDone = false;		
		// The base state is pushed after the stack is configured, so that undo has the original to
		// return to.
		m_imageStateStack.pushImage(m_jni);
	}

	public void setIsAutoStep(boolean bAuto) {
		bPrevIsAutoDone = bAuto;
	}
}

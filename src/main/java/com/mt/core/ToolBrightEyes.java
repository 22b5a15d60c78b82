/*
 * Runs the bright-eyes tool on the shared JNI image with its own five-state history in
 * non-main-menu mode, and init pushes the starting state. bPrevIsAutoDone tracks whether the last
 * step was automatic, the start or an undo. That flag decides the native preparation call and lets
 * repeated automatic adjustments share one history slot.
 */
package com.mt.core;

import android.graphics.Bitmap;

import com.mt.mtxx.image.JNI;

public class ToolBrightEyes  extends ToolBase {
	private boolean bPrevIsAutoDone;
	private ImageStateStack	m_imageStateStack;

	@Override
	public void clear() {
		if(m_imageStateStack != null) {
			m_imageStateStack.clear();
			m_imageStateStack	= null;
		}
		bPrevIsAutoDone = false;
		super.clear();
	}

	@Override
	public void init(JNI p)
	{
		super.init(p);
		m_imageStateStack = new ImageStateStack();
		m_imageStateStack.initWithPathName("ToolBrightEyes");
		m_imageStateStack.setMaxStateCount(5);
		m_imageStateStack.setIsMainMenu(false);
		
		bPrevIsAutoDone = true;
		m_imageStateStack.pushImage(m_jni);
	}
	
	public boolean isCanUndo() {
		if(m_imageStateStack != null) {
			return m_imageStateStack.isCanUndo();
		}
		return false;
	}
	
	public boolean isOriginalImage() {
		if(m_imageStateStack != null) {
			return m_imageStateStack.isOriginalImage();
		}
		return true;
	}
	
	public void procImage(Bitmap bitmap)
	{
		// A manual step that follows the start, an undo or an automatic step first runs
		// ToolBrightEyes with the fixed arguments shown.
		if(bPrevIsAutoDone) {
			m_jni.ToolBrightEyes(16, 5);
			bPrevIsAutoDone = false;
		}
		m_isProcessed = true;
		m_jni.ToolBrightEyesMixing(bitmap, 0.6f);

		m_imageStateStack.pushImage(m_jni);
	}
	
	public void procImageAuto(float value)
	{
		m_jni.ToolAutoBrightEyes(value, bPrevIsAutoDone);
		bPrevIsAutoDone = true;
		m_isProcessed = true;
		
		m_imageStateStack.replaceImage(m_jni);
	}
	
	public boolean undo()
	{
		bPrevIsAutoDone = true;
		if(m_imageStateStack != null) {
			return m_imageStateStack.undo(m_jni);
		}
		return true;
	}
	
}

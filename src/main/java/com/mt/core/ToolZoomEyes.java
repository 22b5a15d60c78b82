/*
 * Eye enlargement with undo. init pushes the original image onto a stack of at most five states
 * stored under "ToolZoomEyes". procImage forwards the points and mode to native code and pushes a
 * state. The automatic pass records its result with replaceImage. ok commits only when something
 * was processed, re-runs face detection, and then calls clear instead of super.ok.
 */
package com.mt.core;

import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.mtxx.image.JNI;

public class ToolZoomEyes extends ToolBase {
	private ImageStateStack m_imageStateStack;

	public void procImage(float[] arrayPoint, int mode) {
		m_isProcessed = true;
		
		m_jni.ToolZoomEyes(arrayPoint, mode);
		// The new state is pushed after the native call, so it captures the result.
		m_imageStateStack.pushImage(m_jni);
	}
	
	public void procImageAuto(float fValue) {
		m_jni.ToolAutoZoomEyes(fValue);
		m_isProcessed = true;
		
		// The auto result takes the place of the top state instead of adding one.
		m_imageStateStack.replaceImage(m_jni);
	}

	public boolean undo() {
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
		// Native finalising, the ok(2) commit and face detection run only after a change.
		if(m_isProcessed) {
			m_jni.ToolAutoOK();
			m_jni.ok(2);
			
			CosmesisControlHolder.getCosmesisControl().detectFace();
		}
		
		// clear releases the stack whether or not anything was committed.
		clear();
	}

	@Override
	public void init(JNI jni) {
		super.init(jni);
		
		m_imageStateStack = new ImageStateStack();
		m_imageStateStack.initWithPathName("ToolZoomEyes");
		m_imageStateStack.setMaxStateCount(5);
		m_imageStateStack.setIsMainMenu(false);
		
		//第一次，保存原图
		m_imageStateStack.pushImage(m_jni);
	}
}

/*
 * Blemish removal with undo. init pushes the original image onto a stack of at most five states
 * stored under "ToolRemoveBeverageAndAcne". Manual mask strokes run the native removal with the
 * fixed values 150 and 20 and push a state. The automatic pass records its result with
 * replaceImage. ok finalises the native auto result before the base commit.
 */
package com.mt.core;

import android.graphics.Bitmap;

import com.mt.mtxx.image.JNI;

public class ToolRemoveBeverageAndAcne extends ToolBase {
	private ImageStateStack m_imageStateStack;
	
	public void procImage(Bitmap mask) {
		m_isProcessed = true;
		m_jni.ToolRemoveBeverageAndAcne(mask, 150, 20);
		
		m_imageStateStack.pushImage(m_jni);
	}

	public void procImageAuto(boolean bAuto) {
		m_jni.ToolAutoRemoveBeverageAndAcne(bAuto);
		m_isProcessed = true;
		
		m_imageStateStack.replaceImage(m_jni);
	}
	
	public boolean undo() {
		// undo and isCanUndo use the stack directly, so they need init first and must not be
		// called after clear; isOriginalImage alone tolerates a null stack.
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
		m_imageStateStack.initWithPathName("ToolRemoveBeverageAndAcne");
		m_imageStateStack.setMaxStateCount(5);
		m_imageStateStack.setIsMainMenu(false);
		
		//第一次，保存原图
		m_imageStateStack.pushImage(m_jni);
	}
}

/*
 * Vertical stretch with a single undo point. init pushes the original image onto a stack of at
 * most five states stored under "ToolStrech". The first procImage after init or reset pushes a
 * state; later calls only re-run the native stretch. reset clears the processed flag and undoes.
 * ok commits with ok(2) and re-runs face detection only when something was processed, then calls
 * clear instead of super.ok.
 */
package com.mt.core;

import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.mtxx.image.JNI;

public class ToolStretchV extends ToolBase {
	 private ImageStateStack m_imageStateStack = null;
	 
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
	public void init(JNI jni) {
		super.init(jni);
		
		m_imageStateStack = new ImageStateStack();
		m_imageStateStack.initWithPathName("ToolStrech");
		m_imageStateStack.setMaxStateCount(5);
		m_imageStateStack.setIsMainMenu(false);
		
		m_imageStateStack.pushImage(m_jni);
	}

	@Override
	public void ok() {
		if (m_isProcessed) {
			// This commit and the face detection run only when a stretch happened.
			m_jni.ok(2);
			
			CosmesisControlHolder.getCosmesisControl().detectFace();
		}
		
		// clear releases the stack whether or not anything was committed.
		clear();
	}
	
	/*
	 * x,y 是要拉长的中心点
	 */
	public void procImage(float lenghtRatio, float x, float y)
	{
		m_jni.ToolStretch(true, lenghtRatio, x, y);
		if(!m_isProcessed)
		{
			// A state is pushed only on the first stretch of a session, so repeated slider moves
			// do not add undo states.
			m_imageStateStack.pushImage(m_jni);
		}
		m_isProcessed = true;
	}
	
	//还原拉长
	public boolean reset() {
		// Clearing the flag here makes the next procImage push a fresh state.
		this.m_isProcessed = false;
		return (m_imageStateStack.undo(m_jni));
	}
	
	/**
	 * 撤销图像
	 */
	public boolean undo() {
		return m_imageStateStack.undo(m_jni);
	}
	
	public boolean isCanUndo()
	{
		return m_imageStateStack.isCanUndo();
	}
}

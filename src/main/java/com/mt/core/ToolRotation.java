/*
 * Rotation tool: it passes source and destination point arrays and a fixed-pose value to native
 * rotation and marks the image as processed. ok, clear and init only delegate to the base class.
 */
package com.mt.core;

import com.mt.mtxx.image.JNI;

public class ToolRotation extends ToolBase{
	
    public void procImage(float[] srcPoints, float[] dstPoints, int mFixedPose)
	{
		// Native rotation runs before the flag is set, so m_isProcessed is true only after a
		// rotation has been requested.
		m_jni.ToolRotationNew(srcPoints, dstPoints, mFixedPose);
		
		m_isProcessed = true;
	}
	
	/**
	 * 处理完后提交结果
	 */
	@Override
	public void ok()
	{
		super.ok();
	}
	
	/**
	 * 取消该功能
	 */
	@Override
	public void clear() {
		super.clear();
		
	}

	@Override
	public void init(JNI jni) {
		super.init(jni);
	}

}

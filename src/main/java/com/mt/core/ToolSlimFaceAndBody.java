/*
 * Face and body slimming with undo. init pushes the original image onto a stack of at most five
 * states stored under "ToolSlimFaceAndBody". procImage limits the drag vector in place, runs the
 * native warp and pushes a state. The automatic pass records its result with replaceImage. ok
 * finalises the auto result and re-runs face detection before the base commit.
 */
package com.mt.core;

import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.mtxx.image.JNI;

public class ToolSlimFaceAndBody extends ToolBase {
	private ImageStateStack m_imageStateStack;

	public void procImage(float[] region, int curState) {
		// region holds start x, start y, end x, end y; sx and sy become the absolute extents, and
		// sx ends up holding the larger of the two.
		float sx = region[2] - region[0];
		float sy = region[3] - region[1];

		if(sx > 0) {
			;
		}else {
			sx = -sx;
		}
		
		if(sy > 0) {
			;
		}else {
			sy = -sy;
		}
		
		if(sx > sy) {
			;
		}else {
			sx = sy;
		}
		
		// The longer side is capped at 0.1 while the direction is kept. For example, region (0.2,
		// 0.3, 0.6, 0.4) gives sx 0.4, so k is 0.25 and the end point becomes (0.3, 0.325).
		float gap = 0.1f;
		float k = 1.0f;
		if(sx > gap)
		{
			k = gap / sx;
		}
		
		// The start point is unchanged, and the caller's array is modified in place.
		region[2] = region[0] + (region[2] - region[0]) * k;
		region[3] = region[1] + (region[3] - region[1]) * k;
		
		m_isProcessed = true;
		
		m_jni.ToolSlimFaceAndBody(region, curState);
		
		m_imageStateStack.pushImage(m_jni);
	}

	public void procImageAuto(float fIntensify) {
		m_jni.ToolAutoSlimFaceAndBody(fIntensify);
		m_isProcessed = true;
		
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
		m_jni.ToolAutoOK();
		
		// The shape has changed, so face detection runs again before the commit.
		CosmesisControlHolder.getCosmesisControl().detectFace();
		
		super.ok();
	}

	@Override
	public void init(JNI jni) {
		super.init(jni);
		
		m_imageStateStack = new ImageStateStack();
		m_imageStateStack.initWithPathName("ToolSlimFaceAndBody");
		m_imageStateStack.setMaxStateCount(5);
		m_imageStateStack.setIsMainMenu(false);
		
		//第一次，保存原图
		m_imageStateStack.pushImage(m_jni);
	}
}

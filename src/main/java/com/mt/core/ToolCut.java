/*
 * Crops the engine's image by mapping the corners of a rectangle, given as fractions of the real
 * size, onto the corners of a new image of that rectangle's size.
 */
package com.mt.core;

/**
 * Crop tool; the crop edges are fractions of the current image.
 */
public class ToolCut extends ToolBase {

	/**
	 * Size of the real image over the size it is shown at, e.g. 2 for a 1440 px wide image shown
	 * 720 px wide.
	 */
	public float getScaleBetweenRealAndShow() {
		int[] realSize = m_jni.getCurrentRealImageSize();
		int[] showSize = m_jni.getCurrentShowImageSize();
		// Only the widths are compared; the same ratio is taken to hold for the heights.
		return (float) realSize[0] / showSize[0];
	}

	/**
	 * 裁剪图像
	 * 
	 * @param cutValues
	 *            0：左， 1：右， 2：上， 3：下，均为占图像宽或高的比例
	 * @param isDisplay
	 *            the engine crops the whole image either way
	 */
	public void procImage(float[] cutValues, boolean isDisplay) {
		int[] size = m_jni.getCurrentRealImageSize();
		// For cutValues {0.1, 0.9, 0.2, 0.8} on a 1000 x 500 image, left 100, right 900, top 100
		// and bottom 400 give an 800 x 300 result.
		float left = cutValues[0] * size[0];
		float right = cutValues[1] * size[0];
		float top = cutValues[2] * size[1];
		float bottom = cutValues[3] * size[1];
		// The corners of the crop rectangle are moved to the corners of the new image.
		float[] srcPoints = { left, top, right, top, right, bottom, left, bottom };
		float width = right - left;
		float height = bottom - top;
		float[] dstPoints = { 0, 0, width, 0, width, height, 0, height };
		m_jni.ToolRotationNew(srcPoints, dstPoints, 0);

		m_isProcessed = true;
	}
}

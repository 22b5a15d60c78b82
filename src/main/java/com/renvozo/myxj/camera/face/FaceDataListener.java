/*
 * Receives each detection result along with the preview scale and the largest face rectangle.
 */
package com.renvozo.myxj.camera.face;

import android.graphics.RectF;

import com.renvozo.core.types.FaceData;

public interface FaceDataListener {
	void onFaceData(FaceData faceData, float scale, RectF maxFaceRect);
}

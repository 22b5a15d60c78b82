/*
 * Runs face detection on a worker thread over one preview frame, feeding the face overlay and the
 * focus state. Each pass marks the fragment busy, asks the native detector for boxes, maps them to
 * view pixels and either draws them or clears the overlay, then marks it idle. Passes repeat until
 * detection pauses. Faces found in focus state 1 advance it to 2 and ask the fragment to focus.
 */
package com.renvozo.myxj.media.editor;

import android.graphics.RectF;

import com.renvozo.camera.model.CameraConfig;
import com.renvozo.makeup.core.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.media.editor.adapter.FocusStateHelper;
import com.mt.mtxx.engine.CosmesisControlHolder;

import java.util.ArrayList;

class FaceDetectRunnable implements Runnable {

	final VideoRecordFragment outer;
	final byte[] data;

	FaceDetectRunnable(VideoRecordFragment fragment, byte[] frameData) {
		outer = fragment;
		data = frameData;
	}

	public void run() {
		try {
			// stopFaceDetect sets the pause flag, which ends this loop so its join can return.
			while (!outer.faceDetectPaused && !outer.faceDetecting) {
				outer.faceDetecting = true;
				if (outer.faceView != null) {
					// Detector orientation is the display rotation plus 90, e.g. 270 gives 0.
					int faceOri = (outer.getDisplayRotation() + 90) % 360;
					int[] info = CosmesisControlHolder.nativeEnvironment.getJni().FaceDetectWithTracking(data, outer.previewWidth,
					                                                                                                 outer.previewHeight, faceOri, outer.isFlashOn());
					if (SettingPreferences.getInstance().isSelfMovie()) {
						outer.getActivity().runOnUiThread(new UpdateFaceViewRunnable(this));
					} else if (info.length > 1 && !outer.faceDetectPaused) {
						int xDeviceOffset = 0;
						int yDeviceOffset = 0;
						// In crop layout the preview is scaled to cover the screen; e.g. a
						// 1080x1920 screen and a 1280x720 preview give aspect 0.5625, w becomes
						// 3413, and boxes shift left by 1166.
						if (CameraConfig.previewLayout == CameraConfig.PREVIEW_LAYOUT.CROP) {
							int h = DeviceUtil.getScreenHeight();
							int w = DeviceUtil.getScreenWidth();
							float aspect = (float) outer.previewHeight / outer.previewWidth;
							if (h > w * aspect) {
								w = (int) (h / aspect + 0.5);
							} else {
								h = (int) (w * aspect + 0.5);
							}
							yDeviceOffset = (h - DeviceUtil.getScreenHeight()) / 2;
							xDeviceOffset = (w - DeviceUtil.getScreenWidth()) / 2;
						}
						ArrayList<RectF> faces = new ArrayList<RectF>();
						// Boxes come in fours after the first element: a 9-element array yields
						// two faces, from elements 1-4 and 5-8.
						for (int i = 1; i <= (info.length - 1) / 4; i++) {
							int x1 = (int) (info[(i - 1) * 4 + 1] * outer.aspectRatio) - xDeviceOffset;
							int y1 = (int) (info[(i - 1) * 4 + 2] * outer.aspectRatio) - yDeviceOffset;
							int x2 = (int) (info[(i - 1) * 4 + 3] * outer.aspectRatio) - xDeviceOffset;
							int y2 = (int) (info[(i - 1) * 4 + 4] * outer.aspectRatio) - yDeviceOffset;
							faces.add(new RectF(x1, y1, x2, y2));
						}
						outer.faceView.setFaces(faces);
						if (FocusStateHelper.getFocusState() == 1) {
							FocusStateHelper.setFocusState(2);
							outer.onFocusDone();
						}
					} else {
						outer.getActivity().runOnUiThread(new ClearFaceViewRunnable(this));
					}
				}
				outer.faceDetecting = false;
			}
		} catch (Exception exception) {
			Debug.e(VideoRecordFragment.TAG, exception);
			outer.faceDetecting = false;
		}
	}
}

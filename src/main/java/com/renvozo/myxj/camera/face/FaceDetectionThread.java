/*
 * Runs face detection on camera preview frames in its own thread, which the constructor starts.
 * Camera code hands in NV12 frames through submitFrame. The loop detects faces, converts their
 * rectangles into view coordinates, draws them on the FaceView and passes the result to the
 * listener. All waiting and signalling go through one lock, and the loop waits again after each
 * pass. The object starts paused, so resume is needed before any frame is accepted, and
 * initDetector provides the detector that the loop uses.
 */
package com.renvozo.myxj.camera.face;

import android.app.Activity;
import android.graphics.RectF;

import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.model.CameraConfig;
import com.renvozo.camera.model.CameraConfig.PREVIEW_LAYOUT;
import com.renvozo.camera.ui.FaceView;
import com.renvozo.core.types.FaceData;
import com.renvozo.facedetect.FaceDetector;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;

import java.util.ArrayList;

public class FaceDetectionThread implements Runnable {

	private FaceDetector detector;
	private FaceDataListener callback;
	private PreviewSize previewSize;
	private boolean isFrontCamera;
	private float scale;
	private volatile boolean released = false;
	/**
	 * Starts true, so frames are dropped and the loop waits until resume is called.
	 */
	private volatile boolean paused = true;
	private final Object lock = new Object();
	/**
	 * Holds only the latest frame. A newer submit replaces an unprocessed one, and the loop clears
	 * it after each pass.
	 */
	private volatile byte[] frameData = null;
	FaceView faceView;
	private OrientationProvider orientationProvider;
	private Activity activity;

	public FaceDetectionThread(Activity mainActivity, FaceView faceView, OrientationProvider orientationProvider) {
		this.faceView = faceView;
		activity = mainActivity;
		this.orientationProvider = orientationProvider;
		// The loop runs at once, sees paused and blocks on the lock.
		Thread thread = new Thread(this, TAG);
		thread.start();
	}

	private static final String TAG = FaceDetectionThread.class.getSimpleName();

	/**
	 * Faces are cleared on the UI thread. Nothing happens once release has set activity to null.
	 */
	private void postClearFaces() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (faceView != null) {
						faceView.clearFaces();
					}
				}
			});
		}
	}

	public void initDetector() {
		synchronized (lock) {
			detector = FaceDetector.getInstance();
			detector.init(activity);
			released = false;
			lock.notifyAll();
		}
	}

	public void setPreviewSize(PreviewSize bestPreviewSize, boolean isFrontCamera) {
		if (bestPreviewSize != null && faceView != null) {
			this.previewSize = bestPreviewSize;
			this.isFrontCamera = isFrontCamera;
			// Preview width maps to view height. For example, a view height of 1920 and a preview
			// width of 1280 give a scale of 1.5.
			scale = ((float) faceView.getHeight()) / previewSize.width;
			// Discards any frame that was captured at the old preview size.
			frameData = null;
			postClearFaces();
		}
	}

	public void setCallback(FaceDataListener callback) {
		this.callback = callback;
	}

	public void submitFrame(byte[] data) {
		// Checking the volatile flags without the lock lets dropped frames skip locking.
		if (released || paused) {
			return;
		}
		synchronized (lock) {
			this.frameData = data;
			lock.notifyAll();
		}
	}

	public void release() {
		synchronized (lock) {
			if (!released) {
				detector = null;
				activity = null;
				released = true;
				lock.notifyAll();
			}
		}
	}

	public void pause() {
		synchronized (lock) {
			if(!paused){
				postClearFaces();
				paused = true;
				lock.notifyAll();
			}
		}
	}

	public void resume()  {
		synchronized (lock) {
			paused = false;
			lock.notifyAll();
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isReleased() {
		return released;
	}

	@Override
	public void run() {
		while (!released) {
			if (paused) {
				// for view clear face when paused.
				synchronized (lock) {
					postClearFaces();
					try {
						// After a wake-up, continue re-checks released and paused before doing any
						// detection.
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
			}
			FaceData faceData = null;
			if (frameData == null || previewSize == null || orientationProvider == null) {
				postClearFaces();
			} else {
				RectF maxRectF = new RectF();
				try {
					// The orientation is shifted by 90 degrees and wrapped, so 270 becomes 0.
					faceData = detector.detectFaceNV12(frameData,
							previewSize.width, previewSize.height,
							(orientationProvider.getOrientation() + 90) % 360,
							isFrontCamera);

					int faceCount = faceData == null ? 0 : faceData.getFaceCount();
					if (faceCount == 0) {
						postClearFaces();
					} else {
						// offsets of the cropped preview relative to the screen
						int dw = 0;
						int dh = 0;
						// Fits the preview's aspect ratio to cover the screen. With a 1280x720
						// preview, s is 0.5625; on a 1080x2340 screen, 2340*0.5625 ≥ 1080, so
						// nh=2340, nw=1316, dw=118 and dh=0.
						if (CameraConfig.previewLayout == PREVIEW_LAYOUT.CROP) {
							int widthPixels = DeviceUtil.getScreenWidth();
							int heightPixels = DeviceUtil.getScreenHeight();
							try {
								int w = previewSize.width;
								float s = ((float) previewSize.height) / w;
								int nw;
								int nh;
								if ((float) heightPixels * s < widthPixels) {
									nw = widthPixels;
									nh = (int) (nw / s + 0.5);
								} else {
									nh = heightPixels;
									nw = (int) (nh * s + 0.5);
								}
								dw = (nw - DeviceUtil.getScreenWidth()) / 2;
								dh = (nh - DeviceUtil.getScreenHeight()) / 2;
							} catch (Exception e) {
								Debug.logException(e);
							}
						}

						float maxArea = 0;
						ArrayList<RectF> faces = faceData.getFaceRectList();
						for (int i = 0; i < faceCount; i++) {
							RectF faceRectF = faces.get(i);
							// Converts each rectangle into view coordinates using scale and the
							// crop offsets; faceView then draws these converted rectangles.
							faceRectF.set(faceRectF.left * scale - dh,
									faceRectF.top * scale - dw,
									faceRectF.right * scale - dh,
									faceRectF.bottom * scale - dw);
							// Because the comparison is strict, the first face wins a tie for
							// largest area.
							if (faceRectF.width() * faceRectF.height() > maxArea) {
								maxRectF.set(faceRectF);
								maxArea = maxRectF.width() * maxRectF.height();
							}
						}
						if (faceView != null) {
							faceView.setFaces(faces);
						}
					}

					// The callback fires even when no face is found; in that case maxRectF stays
					// empty.
					if (faceData != null && callback != null) {
						callback.onFaceData(faceData, scale, maxRectF);
					}
				} catch (Exception e) {
					Debug.logException(e);
				}
			}

			synchronized (lock) {
				try {
					// The frame is cleared so that a wake-up without a new submit clears the faces
					// instead of detecting the same frame again.
					frameData =  null;
					if (paused) {
						postClearFaces();
					}
					// Blocks until submitFrame, resume, pause, initDetector or release calls
					// notifyAll.
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

/*
 * Drives touch-to-focus. A tap in the preview view is mapped into focus and metering areas, which
 * are pushed through the CameraManager singleton, while a FocusIndicator follows the focus state
 * held in an int. setParameters and then attach must run before taps are accepted, and
 * onPreviewReady and stop switch acceptance on and off afterwards. With autofocus, startFocus
 * moves to state 1 and the camera's result arrives through onAutoFocusComplete. A one-second
 * FocusHandler message 0 then calls cancelAutoFocus to clear the touch area and return to idle.
 */
package com.renvozo.camera.focus;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.renvozo.camera.CameraApp;
import com.renvozo.camera.CameraManager;
import com.renvozo.camera.model.CameraConfig;
import com.renvozo.camera.orientation.ApiCompat;
import com.renvozo.camera.orientation.CameraUtil;
import com.renvozo.camera.ui.FocusIndicator;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public final class FocusManager {
	/**
	 * True when the supported focus modes include "auto"; set by setParameters.
	 */
	public boolean autoFocusSupported;
	/**
	 * True on API 14 and up when the camera reports at least one metering area.
	 */
	public boolean meteringAreaSupported;
	FocusCallback callback;
	/**
	 * Null until a tap creates the one-area list; resetTouchFocus sets it back to null, which
	 * updateFocusIndicator reads as no touch focus.
	 */
	private List<Camera.Area> focusAreas;
	private List<Camera.Area> meteringAreas;
	private boolean ready;
	private boolean mirrored;
	/**
	 * 0 is idle, 1 focusing, 3 succeeded and 4 failed; in state 2, startFocus refuses taps, and
	 * completion schedules no reset.
	 */
	private int state;
	private View focusView;
	private FocusIndicator focusIndicator;
	private String focusModeOverride;
	private String focusMode;
	private Camera.Parameters parameters;
	private Context context;

	/**
	 * Holds the inverse of the matrix that CameraUtil.buildFocusMatrix builds, and
	 * calculateFocusRect maps view-space rectangles through it.
	 */
	private Matrix matrix;
	private Handler handler;
	/**
	 * 50 times DeviceUtil.getDensity; for example, 150 at a density of 3.0.
	 */
	private int focusAreaWidth;

	private int focusAreaHeight;

	public FocusManager(Context context) {
		state = 0;
		mirrored = true;
		matrix = new Matrix();
		focusAreaWidth = (int) (50 * DeviceUtil.getDensity(CameraApp.getApplication()));
		focusAreaHeight = (int) (50 * DeviceUtil.getDensity(CameraApp.getApplication()));
		this.context = context;
		// The handler takes the constructing thread's looper, so the manager must be built on a
		// thread that has one, and the delayed cancels run there.
		handler = new FocusHandler(this);
		matrix = new Matrix();
	}

	/**
	 * Builds a rectangle of the area size times focusRectScale centred on the tap, keeps it inside
	 * the view through CameraUtil.clampValue, and maps it through matrix into outRect. For
	 * example, with an area of 150, a scale of 1.5 and a tap at x 50 in a 1080-wide view, the
	 * width is 225 and left clamps from -62 to 0.
	 */
	private void calculateFocusRect(int areaWidth, int areaHeight, float focusRectScale, int centerX, int centerY, int viewWidth, int viewHeight, Rect outRect) {
		int focusRectWidth = (int) (focusRectScale * areaWidth);
		int focusRectHeight = (int) (focusRectScale * areaHeight);

		int left = CameraUtil.clampValue(centerX - focusRectWidth / 2, 0, viewWidth - focusRectWidth);
		int top = CameraUtil.clampValue(centerY - focusRectHeight / 2, 0, viewHeight - focusRectHeight);
		RectF focusRectF = new RectF(left, top, focusRectWidth + left, focusRectHeight + top);
		matrix.mapRect(focusRectF);
		CameraUtil.rectFToRect(focusRectF, outRect);
	}

	private static boolean containsMode(String mode, List<String> modes) {
		// A null list contains nothing.
		return (modes != null) && (modes.indexOf(mode) >= 0);
	}

	/**
	 * Runs from FocusHandler's delayed message: it clears the touch area, notifies the callback,
	 * returns to idle and drops any other pending message 0. attach must have set the callback
	 * first.
	 */
	final void cancelAutoFocus() {
		Log.v("Camera_FocusManager", "Cancel autofocus.");

		resetTouchFocus();

		callback.onFocusCancel();
		state = 0;
		updateFocusIndicator();
		handler.removeMessages(0);
	}

	// Shows the indicator state that matches the current focus state
	private void updateFocusIndicator() {
		// Nothing is shown until attach has set ready and an indicator exists.
		if (!ready || focusIndicator == null) return;
		FocusIndicator indicator = focusIndicator;
		// When idle, a remaining touch area keeps the start look; without one the indicator is
		// cleared.
		if (state == 0) {
			if (focusAreas == null) {
				indicator.clear();
			} else {
				indicator.showStart();
			}
		} else if (state == 1 || state == 2) {
			indicator.showStart();
		} else {
			// In continuous-picture mode a finished run keeps the start look instead of showing
			// success or failure.
			if ("continuous-picture".equals(this.focusMode)) {
				indicator.showStart();
			} else {
				if (state == 3) {
					indicator.showSuccess();
				} else if (state == 4) {
					indicator.showFail();
				}
			}
		}
	}

	public final void release() {
		context = null;

		// After this the handler is null, so startFocus, cancelAutoFocus and clearPendingReset
		// must not run again.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	public final void setParameters(Camera.Parameters params) {
		// A null argument leaves both support flags false; ready is not changed here.
		parameters = params;
		autoFocusSupported = containsMode("auto", parameters != null ? parameters.getSupportedFocusModes() : null);
		meteringAreaSupported = (ApiCompat.hasApi14 && params != null) ? parameters.getMaxNumMeteringAreas() > 0 : false;
	}

	public final void configureMatrix(View view, boolean frontCam, int orientation) {
		// The built matrix is inverted into this.matrix. If it cannot be inverted, Matrix.invert
		// leaves the reset identity in place. The view sizes are read now, so this has to run
		// again when the view size, facing or orientation changes.
		matrix.reset();
		Matrix matrix = new Matrix();
		CameraUtil.buildFocusMatrix(matrix, frontCam, orientation, view.getWidth(), view.getHeight());
		matrix.invert(this.matrix);
	}

	//FocusManager 绑定
	public final void attach(FocusIndicator focusIndicator, View view, FocusCallback callback) {
		// ready becomes true here only if setParameters has already supplied parameters; otherwise
		// it waits for onPreviewReady.
		this.focusIndicator = focusIndicator;
		view.setVisibility(View.VISIBLE);
		focusView = view;
		this.callback = callback;

		if (parameters != null) {
			ready = true;
		} else {
			Log.e("Camera_FocusManager", "mParameters is not initialized.");
		}
	}

	/**
	 * Called when an autofocus run has finished.
	 */
	public final void onAutoFocusComplete(boolean success) {
		// A state-2 run records its result but schedules no reset.
		if (state == 2) {
			if (success) {
				state = 3;
			} else {
				state = 4;
			}
			updateFocusIndicator();
		} else if (state == 1) {
			if (success) {
				state = 3;

				if (!"continuous-picture".equals(focusMode)) {

				}
			} else {
				state = 4;
			}
			updateFocusIndicator();

			// Only a touch-set focus gets the one-second reset through FocusHandler.
			if (focusAreas != null) {
				handler.sendEmptyMessageDelayed(0, 1000L);
			}
		} else if (state == 0) {
			// A result arriving after a cancel only clears the indicator; results in states 3 and
			// 4 are ignored.
			if (focusIndicator != null) {
				focusIndicator.clear();
			}
		}
	}

	@TargetApi(14)
	public final boolean startFocus(float x, float y, boolean mirrored, boolean useCropRect) {
		// Returns false when not ready or during a state-2 run, so the caller knows no focus
		// began.
		if (!ready || state == 2) {
			return false;
		}

		// A tap during or after an earlier touch run first cancels it, which also nulls focusAreas
		// so the list is rebuilt below.
		if (focusAreas != null && (state == 1 || state == 3 || state == 4)) {
			cancelAutoFocus();
		}

		this.mirrored = mirrored;
		int roundWidth = focusView.getWidth();
		int roundHeight = focusView.getHeight();

		if (focusAreas == null && ApiCompat.hasApi14) {
			focusAreas = new ArrayList<>();
			focusAreas.add(new Camera.Area(new Rect(), 1));
		}

		int areaWidth = focusAreaWidth;
		int areaHeight = focusAreaHeight;

		if (ApiCompat.hasApi14) {
			if (autoFocusSupported) {
				if (focusAreas == null) {
					focusAreas = new ArrayList<>();
					focusAreas.add(new Camera.Area(new Rect(), 1));
				}
				// The focus area uses the base size and the metering area is 1.5 times larger,
				// both centred on the rounded tap point and written into each list's single
				// rectangle.
				calculateFocusRect(areaWidth, areaHeight, 1.0f, Math.round(x), Math.round(y), roundWidth, roundHeight, focusAreas.get(0).rect);
			}
			if (meteringAreaSupported) {
				if (meteringAreas == null) {
					meteringAreas = new ArrayList<>();
					meteringAreas.add(new Camera.Area(new Rect(), 1));
				}
				calculateFocusRect(areaWidth, areaHeight, 1.5f * 1.0f, Math.round(x), Math.round(y), roundWidth, roundHeight, meteringAreas.get(0).rect);
			}
			Debug.log("test", "x = " + Math.round(x) + "Y =  " + Math.round(y));
		}

		if (autoFocusSupported && ApiCompat.hasApi14) {
			// meteringAreas is passed as null when metering is unsupported.
			CameraManager.getInstance().setFocusAreas(focusAreas);
			CameraManager.getInstance().setMeteringAreas(meteringAreas);
			CameraManager.getInstance().applyParameters();
		}

		int offsetX = 0;
		int offsetY = 0;
		// In the crop layout the indicator position is shifted by half the view-to-screen size
		// difference; for example, a 1200-wide view on a 1080-wide screen adds 60 to x.
		if (CameraConfig.previewLayout == CameraConfig.PREVIEW_LAYOUT.CROP && useCropRect) {
			offsetX = (focusView.getWidth() - DeviceUtil.getScreenWidth()) / 2;
			offsetY = (focusView.getHeight() - DeviceUtil.getScreenHeight()) / 2;
		}

		if (focusIndicator != null) {
			focusIndicator.setFocusPosition(x + offsetX, y + offsetY, roundWidth, roundHeight, mirrored);
		}

		// With autofocus, any pending reset is dropped so that onAutoFocusComplete schedules the
		// next one. Without autofocus no completion arrives, so the reset is scheduled one second
		// out right here.
		if (autoFocusSupported) {
			Log.v("Camera_FocusManager", "Start autofocus.");

			callback.onFocusStart();
			state = 1;
			updateFocusIndicator();
			handler.removeMessages(0);
		} else {
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 1000L);
		}
		return true;
	}

	public final void reset() {
		// Only the state returns to idle; the indicator and touch areas stay as they are.
		state = 0;
	}

	/**
	 * Called once a preview is set up: focus requests are taken again, starting from idle, when
	 * attach has run with parameters.
	 */
	public final void onPreviewReady() {
		state = 0;
		ready = parameters != null && focusView != null;
	}

	/**
	 * Called on pause: focus requests are refused until the next preview is ready.
	 */
	public final void stop() {
		ready = false;
	}

	public final void cancelFocus() {
		// Unlike cancelAutoFocus, this does not notify the callback or remove a pending reset.
		state = 0;
		resetTouchFocus();
		updateFocusIndicator();
	}

	public final String getFocusMode() {
		// Returns null when there are neither parameters nor an override.
		if (focusModeOverride != null || parameters == null) {
			return focusModeOverride;
		}
		List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		// focusMode becomes "auto" when that mode is supported, or else the camera's current mode,
		// and updateFocusIndicator reads this field.
		focusMode = "auto";
		if (!containsMode(focusMode, supportedFocusModes)) {
			if (containsMode("auto", parameters.getSupportedFocusModes())) {
				focusMode = "auto";
			} else {
				focusMode = parameters.getFocusMode();
			}
		}

		// On API 14 and up the caller gets "auto" whatever focusMode holds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return "auto";
		}

		return focusMode;
	}

	public final void resetTouchFocus() {
		Log.v("Camera_FocusManager", "resetTouchFocus");
		// Does nothing while not ready, so areas set before stop survive until the next ready
		// preview.
		if (!ready) {
			return;
		}

		if (focusIndicator != null)
			focusIndicator.resetPosition();
		focusAreas = null;
	}

	public final void clearPendingReset() {
		// Drops the scheduled one-second reset without changing the state.
		handler.removeMessages(0);
	}

	public final void clearFocusModeOverride() {
		// After this, getFocusMode works the mode out from the parameters again.
		focusModeOverride = null;
	}
}

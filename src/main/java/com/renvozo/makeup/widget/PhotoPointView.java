/*
 * Shows a photo through a pan-and-zoom Matrix and draws facial key points over it, so the user can
 * pick one and drag it while a magnifier shows the area around it. Points are stored in bitmap
 * pixels in pointMap, and screenPointMap holds one scratch point per key. That scratch point is
 * refilled through imageMatrix, or through animFrameMatrix while an animation runs, each time
 * points are drawn or hit-tested. onTouchEvent changes imageMatrix for drags and pinches, moves
 * the selected point, and detects double taps; onDraw then draws the image and points and, once no
 * finger is down and no animation runs, starts a short animation that pulls the image back inside
 * the view. fitImageToView needs both the bitmap and the view size, and is reached from
 * setImageBitmap with refreshMatrix set and from the first onSizeChanged when a bitmap is already
 * there.
 */
package com.renvozo.makeup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.myetueutu.meiamera.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于显示图片和feature
 */
public class PhotoPointView extends View {
	private final String TAG = PhotoPointView.class.getName();
	/**
	 * Touch modes set in onTouchEvent: DRAG pans with one finger, ZOOM scales about the two-finger
	 * midpoint, ZOOM_CENTER (after enableSingleTouchZoom) pans with the midpoint while scaling.
	 */
	private final int MODE_NONE = 0;// 无
	private final int MODE_DRAG = MODE_NONE + 1;// 拖动
	private final int MODE_ZOOM = MODE_DRAG + 1;// 放大
	private final int MODE_ZOOM_CENTER = MODE_ZOOM + 1;// 双指平移并缩放
	private int touchMode = MODE_NONE; // 当前触点模式
	/**
	 * Screen position of ACTION_DOWN, or the starting two-finger midpoint in ZOOM_CENTER; pan
	 * offsets in ACTION_MOVE are measured from it against savedMatrix.
	 */
	private PhotoPoint touchDownPoint = new PhotoPoint();
	/**
	 * Scale pivot: the finger midpoint for pinches, the view centre for double taps, focusing and
	 * refitting. drawAnimatingFrame reads it on every frame, so each frame uses whatever pivot it
	 * holds at draw time.
	 */
	private PointF zoomPivot = new PointF();
	private float startSpacing = 1f;
	/**
	 * Scratch array for Matrix.getValues: index 0 is the x scale, 2 the x translation, 5 the y
	 * translation.
	 */
	private float matrixValues[] = new float[9];
	/**
	 * Maps bitmap pixels to view pixels. During an animation it already holds the end state, while
	 * frames are drawn from animStartMatrix.
	 */
	private Matrix imageMatrix = new Matrix(); // 过程矩阵
	/**
	 * Snapshot taken on ACTION_DOWN and ACTION_POINTER_DOWN; every move rebuilds imageMatrix from
	 * it, so gesture steps are absolute and do not pile up.
	 */
	private Matrix savedMatrix = new Matrix(); // 保持矩阵
	private PointF viewCenter = new PointF();
	private int viewWidth;
	private int viewHeight;
	/**
	 * Refreshed from matrix index 0 in onDraw, which assumes no rotation or skew. ACTION_MOVE
	 * divides finger deltas by it to get bitmap pixels.
	 */
	private float currentScale = 1f; // 当前图像在X方向上的缩放
	/**
	 * Reset by fitImageToView to three times the fit scale: a fit of 0.5 gives 1.5.
	 */
	private float maxScale = 3f; // 缩放上限
	/**
	 * The three group lists below joined, in the same order.
	 */
	public static String[] ALL_POINT_NAMES = { "left_eye_bottom",
			"left_eye_left_corner", "left_eye_right_corner", "left_eye_top",
			"left_eyebrow_left_corner", "left_eyebrow_lower_middle",
			"left_eyebrow_right_corner", "left_eyebrow_upper_middle",
			"right_eye_bottom", "right_eye_left_corner",
			"right_eye_right_corner", "right_eye_top",
			"right_eyebrow_left_corner", "right_eyebrow_lower_middle",
			"right_eyebrow_right_corner", "right_eyebrow_upper_middle",
			"mouth_left_corner", "mouth_lower_lip_bottom",
			"mouth_right_corner", "mouth_upper_lip_left_contour1",
			"mouth_upper_lip_top", "mouth_upper_lip_right_contour1",
			"mouth_upper_lip_left_contour2", "mouth_upper_lip_right_contour2",
			"mouth_lower_lip_left_contour1", "mouth_lower_lip_top",
			"mouth_lower_lip_right_contour1", "mouth_upper_lip_left_contour3",
			"mouth_upper_lip_bottom", "mouth_upper_lip_right_contour3",
			"mouth_lower_lip_left_contour3", "mouth_lower_lip_right_contour3" };
	/**
	 * Key groups that focusOnFeature collects before framing an eye or the mouth.
	 */
	public static String[] LEFT_EYE_POINT_NAMES = { "left_eye_bottom",
			"left_eye_left_corner", "left_eye_right_corner", "left_eye_top",
			"left_eyebrow_left_corner", "left_eyebrow_lower_middle",
			"left_eyebrow_right_corner", "left_eyebrow_upper_middle" };
	public static String[] RIGHT_EYE_POINT_NAMES = { "right_eye_bottom",
			"right_eye_left_corner", "right_eye_right_corner", "right_eye_top",
			"right_eyebrow_left_corner", "right_eyebrow_lower_middle",
			"right_eyebrow_right_corner", "right_eyebrow_upper_middle" };
	public static String[] MOUTH_POINT_NAMES = { "mouth_left_corner",
			"mouth_lower_lip_bottom", "mouth_right_corner",
			"mouth_upper_lip_left_contour1", "mouth_upper_lip_top",
			"mouth_upper_lip_right_contour1", "mouth_upper_lip_left_contour2",
			"mouth_upper_lip_right_contour2", "mouth_lower_lip_left_contour1",
			"mouth_lower_lip_top", "mouth_lower_lip_right_contour1",
			"mouth_upper_lip_left_contour3", "mouth_upper_lip_bottom",
			"mouth_upper_lip_right_contour3", "mouth_lower_lip_left_contour3",
			"mouth_lower_lip_right_contour3" };
	/**
	 * 定位到的信息
	 */
	private HashMap<String, PhotoPoint> pointMap = new HashMap<String, PhotoPoint>();
	/** 显示到屏幕上得图片特征信息 */
	private HashMap<String, PhotoPoint> screenPointMap = new HashMap<String, PhotoPoint>();
	/**
	 * Source image; every point coordinate in pointMap is in its pixel space.
	 */
	private Bitmap imageBitmap; // 图片
	/** 剁掉多少像素 */
	private int imageMargin;
	/** 关键点图标的最大缩放比例 */
	private final float minScale = 40f / 16f;
	boolean locateMode = true; // 定位模式
	/**
	 * Reused for each icon in drawPointBitmap, so no Matrix is allocated per point per frame.
	 */
	private Matrix tempMatrix = new Matrix();
	/** 关键点的Bitmap */
	private Bitmap keypointNormalBitmap;// 关键点
	private Bitmap keypointCheckBitmap;// 关键点变成白色
	/**
	 * eye or mouth bitmap
	 */
	private Bitmap eyePointBitmap;// 操作状态下眼的关键点
	private Bitmap eyePointCBitmap;// 操作状态下眼的关键点变成白色
	private Bitmap eyeMouthBitmap;// 操作状态下嘴的关键点
	private Bitmap eyeMouthCBitmap;// 操作状态下嘴的关键点变成白色
	private Paint borderPaint;
	private Paint bitmapPaint;
	private final long animDuration = 200l;
	// 图片边界在视图中的相对X坐标
	private float imageLeft;
	// 图片边界在视图中的相对Y坐标
	private float imageTop;
	// 图片当前显示的宽度
	private float imageDisplayWidth;
	// 图片当前显示的高度
	private float imageDisplayHeight;
	// 图片居中时X的偏移值
	private float imageOffsetX;
	// 图片居中时Y的偏移值
	private float imageOffsetY;
	// 保持在屏幕缩放前图片宽度大小
	private float baseDisplayWidth;
	/** 当前选择的点 */
	PhotoPoint selectedPoint = null;
	/** 表示当前选择点的Label */
	String selectedKey = "";
	/** 用于标示当前是否有选择点 */
	boolean hasSelection = false;
	/**
	 * Finger position the selected point's next move is measured from; after each move it takes
	 * movePoint's value, so drag deltas are incremental.
	 */
	PhotoPoint downPoint = new PhotoPoint(0f, 0f);
	private Handler handler = new Handler();
	/**
	 * Posted 200 ms after ACTION_DOWN when points are not fixed, and removed again in
	 * clearSelection.
	 */
	private PhotoPointUpdater pointUpdater = new PhotoPointUpdater(this);
	private PhotoPoint movePoint = new PhotoPoint(0f, 0f);
	/**
	 * Replaced by the system's scaled touch slop in initPaintsAndBitmaps.
	 */
	private float touchSlop = 10f;
	/** 移动点的回调 */
	SelectionListener movePointListener = null;

	/**
	 * Regions focusOnFeature can zoom to.
	 */
	public enum FacialFeatures {
		LeftEye, RightEye, Mouth
	}

	/**
	 * 显示放大的小bitmap
	 */
	ToggleListener showBitmapListener = null;

	/** 图片是否处于适应视图的缩放 */
	private boolean fitPending = false;

	/** 是否处于调整模式 */
	boolean editDisabled = false;

	/** Constructor taking in Android context object */
	public PhotoPointView(Context context) {
		// Both constructors need the paints, icons and magnifier buffer before the first draw.
		super(context);
		initPaintsAndBitmaps();
	}

	/** Constructor taking in Android context object, and attributes */
	public PhotoPointView(Context context, AttributeSet attribSet) {
		super(context, attribSet);
		initPaintsAndBitmaps();
	}

	/** 求两指之间的距离 */
	private float getFingerSpacing(MotionEvent event) {
		// Falls back to 1 when the event lacks a second pointer and getX(1) throws.
		try {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		} catch (IllegalArgumentException e) {
			return 1f;
		}
	}

	/**
	 * 计算两点间的距离
	 */
	private float distanceBetween(PhotoPoint point1, PhotoPoint point2) {
		// Plain Euclidean distance, used for screen-space hit tests and for tap spacing.
		return (float) Math.sqrt((point1.getX() - point2.getX())
						* (point1.getX() - point2.getX())
						+ (point1.getY() - point2.getY())
						* (point1.getY() - point2.getY()));
	}

	/**
	 * Maps each stored point to the screen through its scratch entry and keeps the closest to the
	 * touch; the first point seeds the minimum, and ties go to whichever the HashMap yields first.
	 * The stored object itself is returned, so moving it moves the point in pointMap.
	 */
	PhotoPoint findNearestPoint(PhotoPoint touchPoint) {
		if (pointMap == null || pointMap.isEmpty() || screenPointMap == null
						|| screenPointMap.isEmpty()) {
			return null;
		}
		float distance = 0f;
		PhotoPoint nearestPoint = null;
		float currentDistance = 0f;
		if (pointMap != null && !pointMap.isEmpty()) {
			int i = 0;
			for (Map.Entry<String, PhotoPoint> entry : pointMap.entrySet()) {
				String key = entry.getKey();
				PhotoPoint point = entry.getValue();
				if (point != null) {
					point = pointMap.get(key);
					PhotoPoint screenPoint = screenPointMap.get(key);
					mapPointToScreen(point, screenPoint);
					currentDistance = distanceBetween(touchPoint, screenPoint);
					if (i == 0 || distance > currentDistance) {
						distance = currentDistance;
						nearestPoint = point;
					}
					i++;
				}
			}
		}
		// Anything farther than 30 dp from the finger counts as no hit, so a tap on empty image
		// selects nothing.
		if (distance > focusDistanceLimit) {
			nearestPoint = null;
		}
		return nearestPoint;
	}

	/**
	 * 获得选中的区域点集中的中心点
	 */
	private PhotoPoint computePointsCenter(HashMap<String, PhotoPoint> focusMap) {
		/**
		 * 中心位点在本次缩放中的边界
		 */
		float minx = 0f, miny = 0f, maxx = 0f, maxy = 0f;
		// Builds the bounding box of the given screen points and returns its centre. As a side
		// effect it sets focusScale to the zoom that fits the box inside the view less imageMargin
		// on each side.
		if (focusMap != null && !focusMap.isEmpty()) {
			int i = 0;
			for (Map.Entry<String, PhotoPoint> entry : focusMap.entrySet()) {
				PhotoPoint point = entry.getValue();
				if (point != null) {
					if (i == 0) {
						minx = point.getX();
						miny = point.getY();
						maxx = minx;
						maxy = miny;
					} else {
						if (minx > point.getX()) {
							minx = point.getX();
						}
						if (maxx < point.getX()) {
							maxx = point.getX();
						}
						if (miny > point.getY()) {
							miny = point.getY();
						}
						if (maxy < point.getY()) {
							maxy = point.getY();
						}
					}
					i++;
				}
			}
		}
		float centerX = (minx + maxx) / 2f;
		float centerY = (miny + maxy) / 2f;
		float displayWidth = maxx - minx;
		float displayHeight = maxy - miny;
		// E.g. view 1080 wide, margin 162, box 200 wide: (1080 - 324) / 200 = 3.78. The smaller of
		// the width and height ratios wins. A box with zero width or height gives an infinite
		// ratio, which focusOnFeature then cuts down to maxScale.
		float scaleWidth = (viewWidth - imageMargin * 2) / displayWidth;
		float scaleHeight = (viewHeight - imageMargin * 2) / displayHeight;
		if (scaleWidth < scaleHeight) {
			focusScale = scaleWidth;
		} else {
			focusScale = scaleHeight;
		}
		return new PhotoPoint(centerX, centerY);
	}

	/**
	 * 对图片进行缩放等变换
	 */
	private void animateTransform(float offsetX, float offsetY, float zoom) {
		// A zero offset with zoom 1 starts nothing. Otherwise the per-millisecond steps over
		// animLength (130 ms) are stored, the start matrix is kept, and the full target is applied
		// to imageMatrix at once. E.g. an offset of 130 px moves 1 px per ms; a zoom of 2 grows by
		// 1/130 per ms.
		if (!(offsetX == 0f && offsetY == 0.0f && zoom == 1.0f)) {
			animDeltaX = offsetX / animLength;
			animDeltaY = offsetY / animLength;
			// A step of exactly 1 is the marker drawAnimatingFrame reads as no scaling.
			animScaleStep = 1.0f;
			if (zoom != 1.0f) {
				animScaleStep = (zoom - 1.0f) / animLength;
			}
			animStartMatrix.set(imageMatrix);
			animRunning = true;
			animating = true;
			animStartTime = System.currentTimeMillis();
			// Scale first, then translate, in the same order drawAnimatingFrame uses, so the last
			// frame lands on imageMatrix.
			imageMatrix.postScale(zoom, zoom, zoomPivot.x, zoomPivot.y);
			imageMatrix.postTranslate(offsetX, offsetY);
			postInvalidate();
		}
	}

	/**
	 * 以帧绘制图片(动画形式)
	 */
	private void drawAnimatingFrame(Canvas canvas) {
		// Rebuilds each frame from animStartMatrix with zoom = 1 + t * step and offset = t *
		// delta, and calls invalidate to request the next frame. Once animLength has passed it
		// ends the animation and draws the final imageMatrix.
		if (animating) {
			animFrameMatrix.set(animStartMatrix);
			long passedTime = System.currentTimeMillis() - animStartTime;
			if (passedTime <= animLength) {
				if (animScaleStep != 1.0f) {
					float zoom = 1.0f + passedTime * animScaleStep;
					animFrameMatrix.postScale(zoom, zoom, zoomPivot.x,
										zoomPivot.y);
				}
				float offsetX = passedTime * animDeltaX;
				float offsetY = passedTime * animDeltaY;
				animFrameMatrix.postTranslate(offsetX, offsetY);

				// animFrameMatrix is left in this frame's state, so mapPointToScreen, called later
				// in the same onDraw, places points on the moving image.
				canvas.drawBitmap(imageBitmap, animFrameMatrix, bitmapPaint);
				invalidate();
			} else {
				stopAnimation();
				canvas.drawBitmap(imageBitmap, imageMatrix, bitmapPaint);
			}
		} else {
			canvas.drawBitmap(imageBitmap, imageMatrix, bitmapPaint);
		}
	}

	/**
	 * 绘制每一个点
	 * 
	 * @param canvas
	 * @param tempBmp
	 * @param desPoint
	 *            要绘制的点所在的图片平面的位置
	 */
	private void drawPointBitmap(Canvas canvas, Bitmap tempBmp,
					PhotoPoint desPoint) {
		// In locate mode, icons other than the check icon grow with zoom relative to the fitted
		// width: a ratio of 2 draws them at 2x, 4 is capped to 2.5, and 0.8 stays at 1. The icon
		// is centred on desPoint. The same rule applies inside the magnifier canvas.
		float factor = 1.0f;
		float ratio = imageDisplayWidth / baseDisplayWidth;
		// 定位模式要统一大小
		if (locateMode && tempBmp != keypointCheckBitmap) {
			if (!(ratio < minScale)) {
				ratio = minScale;
			}
			if (!(ratio < 1.0f)) {
				factor = ratio;
			}
		}

		float bmpWidth = tempBmp.getWidth() * factor;
		float bmpHeight = tempBmp.getHeight() * factor;
		tempMatrix.reset();
		tempMatrix.postScale(factor, factor);
		tempMatrix.postTranslate(desPoint.getX() - bmpWidth / 2,
						desPoint.getY() - bmpHeight / 2);
		canvas.drawBitmap(tempBmp, tempMatrix, bitmapPaint);
	}

	/** 计算双指的中心 */
	private void computeMidPoint(PointF point, MotionEvent event) {
		// Stores the two-finger midpoint in point; if the second pointer is missing, point keeps
		// its old value.
		try {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		} catch (IllegalArgumentException e) {
			// Don't do anything
		} catch (Exception e) {
			// Don't do anything
		}
	}

	/** 定义放大镜的半径的dimens文件 */
	private int magnifierRadius = (int) getResources().getDimension(
					R.dimen.photo_point_view__magnifier_radius);
	/** 放大镜的边界 */
	private final float magnifierMargin = 1.5f * DeviceUtil.getDensity(MyxjApplication
					.getApplication());
	/** 放大镜在绘制背景的时候裁剪的区域 */
	private Rect magnifierSrcRect;
	/** 放大镜在Diaplay的区域 */
	private RectF magnifierDestRect;
	/** 放大镜中画图片时所用到的区域 */
	private RectF magnifierRect;
	/** 放大镜中放大区域 */
	private Bitmap magnifierBitmap;
	/** 放大镜对应的canvas，方便抠图 */
	private Canvas magnifierCanvas;
	/** 放大镜的Normal Rect */
	private RectF magnifierNormalRect = new RectF(magnifierMargin,
					magnifierMargin, magnifierMargin + magnifierRadius * 2,
					magnifierMargin + magnifierRadius * 2);
	/** 放大镜显示的Rect */
	private RectF magnifierCurrentRect = new RectF(magnifierNormalRect);
	/** 放大镜当前是加载到屏幕的左上角吗 */
	private boolean magnifierAtNormal = true;
	/** 出发动作记录的区域 */
	private RectF magnifierTouchRect = new RectF(magnifierCurrentRect.left
					- magnifierMargin, magnifierCurrentRect.top - magnifierMargin,
					magnifierCurrentRect.right + magnifierMargin,
					magnifierCurrentRect.bottom + magnifierMargin);
	/** 中央区域显示的那个点的位置 */
	private PhotoPoint magnifierPoint = new PhotoPoint(magnifierRadius,
					magnifierRadius);
	/** 绘制那些包括放大镜里面 */
	private void drawMagnifier(PhotoPoint centerPoint, PhotoPoint realPoint,
					Canvas canvas, Bitmap keypointBitmap) {
		// factor is half the crop side in bitmap pixels. ksc works out to currentScale, so the
		// magnifier shows the image at its on-screen scale. E.g. radius 60 and scale 0.5 crop a
		// 240 px square and draw it into the 120 px buffer.
		float factor = magnifierRadius / currentScale;
		// 指定1个系数
		float ksc = magnifierRadius / factor;
		magnifierRect.left = centerPoint.getX() - factor;
		magnifierRect.top = centerPoint.getY() - factor;
		magnifierRect.right = centerPoint.getX() + factor;
		magnifierRect.bottom = centerPoint.getY() + factor;
		/** 偏移量 */
		float offsetX = 0f;
		float offsetY = 0f;
		// Slides the crop back inside the bitmap and remembers the shift, so the other points and
		// the centre marker can be moved by the same amount.
		if (magnifierRect.left < 0) {
			offsetX = 0 - magnifierRect.left;
			magnifierRect.offset(offsetX, 0f);
		}
		if (magnifierRect.top < 0) {
			offsetY = 0 - magnifierRect.top;
			magnifierRect.offset(0f, offsetY);
		}
		if (magnifierRect.right > imageBitmap.getWidth()) {
			offsetX = imageBitmap.getWidth() - magnifierRect.right;
			magnifierRect.offset(offsetX, 0f);
		}
		if (magnifierRect.bottom > imageBitmap.getHeight()) {
			offsetY = imageBitmap.getHeight() - magnifierRect.bottom;
			magnifierRect.offset(0f, offsetY);
		}
		// drawBitmap takes an integer source Rect, so the float crop is rounded.
		magnifierRect.round(magnifierSrcRect);
		// 绘制背景
		magnifierCanvas.drawColor(Color.BLACK);
		// 将原图中的部分Bitmap绘制到放大镜上面
		magnifierCanvas.drawBitmap(imageBitmap, magnifierSrcRect,
						magnifierDestRect, bitmapPaint);
		// 绘制所有的位点
		if (pointMap != null && !pointMap.isEmpty()) {
			for (Map.Entry<String, PhotoPoint> entry : pointMap.entrySet()) {
				PhotoPoint point = entry.getValue();
				// point不为空并且是非当前选中的点
				if (point != null && !point.equals(centerPoint)) {
					// 原始图片点的位置
					float descX = point.getX() - centerPoint.getX() - offsetX;
					float descY = point.getY() - centerPoint.getY() - offsetY;
					// 映射到魔法镜的中的位置
					descX *= ksc;
					descY *= ksc;
					PhotoPoint magnifierPointTemp = new PhotoPoint(descX
									+ magnifierRadius, descY + magnifierRadius);
					// 选择正确的Bitmap进行绘制
					Bitmap bm;
					// Locate mode uses the plain key icon. Otherwise the mouth icon is used only
					// when editing is disabled and the label is POINT_ADJUST_MOUTH; any other case
					// uses the eye icon.
					if (locateMode) {
						bm = keypointNormalBitmap;
					} else {
						if (!editDisabled
										|| !"POINT_ADJUST_MOUTH".equals(point
														.getLabel())) {
							bm = eyePointBitmap;
						} else {
							bm = eyeMouthBitmap;
						}
					}
					drawPointBitmap(magnifierCanvas, bm, magnifierPointTemp);
				}
			}
		}
		// 绘制中心点
		magnifierPoint.setX(magnifierRadius - offsetX * ksc);
		magnifierPoint.setY(magnifierRadius - offsetY * ksc);
		drawPointBitmap(magnifierCanvas, keypointBitmap, magnifierPoint);
		// 判断是否包含Touch点
		if (magnifierTouchRect.contains(realPoint.getX(), realPoint.getY())) {
			Debug.print(TAG, "包含了点");
			if (magnifierAtNormal) {
				magnifierCurrentRect.set(viewWidth - magnifierRadius * 2
								- magnifierMargin, magnifierMargin, viewWidth
								- magnifierMargin, magnifierRadius * 2
								+ magnifierMargin);
				magnifierAtNormal = false;
			} else {
				magnifierCurrentRect.set(magnifierNormalRect);
				magnifierAtNormal = true;
			}
			// 记录点击的范围
			magnifierTouchRect.set(magnifierCurrentRect.left - magnifierMargin,
							magnifierCurrentRect.top - magnifierMargin,
							magnifierCurrentRect.right + magnifierMargin,
							magnifierCurrentRect.bottom + magnifierMargin);
		}
		// 放大镜加载到屏幕上
		canvas.drawRect(magnifierTouchRect, borderPaint);
		canvas.drawBitmap(magnifierBitmap, magnifierCurrentRect.left,
						magnifierCurrentRect.top, bitmapPaint);
	}

	/**
	 * 绘制所有的点
	 */
	private void drawAllPoints(Canvas canvas) {
		// Locate-mode drawing: every unselected point gets the plain icon. The selected one is
		// drawn afterwards, on top, with the check icon and the magnifier, unless editing is
		// disabled.
		if (pointMap == null || pointMap.size() == 0 || screenPointMap == null
						|| screenPointMap.size() == 0) {
			return;
		}
		if (pointMap != null && !pointMap.isEmpty()) {
			for (Map.Entry<String, PhotoPoint> entry : pointMap.entrySet()) {
				PhotoPoint point = entry.getValue();
				if (point != null && !point.equals(selectedPoint)) {
					// Looks the scratch point up by label, which setLocatePoint and setPointList
					// make equal to the map key.
					PhotoPoint screenPoint = screenPointMap.get(point
									.getLabel());
					mapPointToScreen(point, screenPoint);
					drawPointBitmap(canvas, keypointNormalBitmap, screenPoint);
				}

			}
		}
		if (selectedPoint != null) {
			PhotoPoint screenSelectedPoint = screenPointMap.get(selectedKey);
			mapPointToScreen(selectedPoint, screenSelectedPoint);
			if (!editDisabled) {
				drawPointBitmap(canvas, keypointCheckBitmap,
								screenSelectedPoint);
				// 放大镜
				drawMagnifier(selectedPoint, screenSelectedPoint, canvas,
								keypointCheckBitmap);
			}
		}
	}

	/**
	 * 映射点到目前的屏幕
	 */
	private void mapPointToScreen(PhotoPoint realPoint, PhotoPoint screenPoint) {
		// Writes into the caller's scratch point and allocates no PhotoPoint. It uses the frame
		// matrix while animating, so hit tests and drawing follow the image as it moves.
		if (realPoint == null || screenPoint == null) {
			return;
		}
		float[] temp = new float[] { realPoint.getX(), realPoint.getY() };
		if (animating) {
			animFrameMatrix.mapPoints(temp);
		} else {
			imageMatrix.mapPoints(temp);
		}
		screenPoint.setX(temp[0]);
		screenPoint.setY(temp[1]);
	}

	/**
	 * 初始化需要用到的画笔和Bitmap素材
	 */
	private void initPaintsAndBitmaps() {
		// Touch slop comes from the system. The magnifier gets a fixed 2 * radius square ARGB
		// buffer with its own Canvas, and the destination rect covers the whole buffer.
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setFilterBitmap(true);
		borderPaint.setColor(Color.WHITE);
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setFilterBitmap(true);
		// 定位到的关键点 1个可选和1个不可选
		keypointNormalBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.keypoint_normal);
		keypointCheckBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.keypoint_check);
		// 编辑状态下， 眼睛的关键点，1个可选和1个不可选
		eyePointBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.eye_point_b);
		eyePointCBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.eye_point_c);
		eyeMouthBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.eye_mouth_b);
		eyeMouthCBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.eye_mouth_c);
		// 初始化魔术镜对象
		magnifierBitmap = Bitmap.createBitmap(magnifierRadius * 2,
						magnifierRadius * 2, Bitmap.Config.ARGB_8888);
		magnifierCanvas = new Canvas(magnifierBitmap);
		magnifierDestRect = new RectF(0, 0, magnifierRadius * 2,
						magnifierRadius * 2);
		magnifierSrcRect = new Rect();
		magnifierRect = new RectF();
	}

	/**
	 * 绘制Adjust点
	 */
	private void drawAdjustPoints(Canvas canvas) {
		// Drawing for adjust mode (editing disabled): POINT_ADJUST_LEFT_EYE and
		// POINT_ADJUST_RIGHT_EYE labels get eye icons, any other label gets mouth icons, and the
		// selected point uses the "C" variant. The magnifier is drawn last with that icon, and
		// only if the selected point was found in the map.
		if (pointMap == null || pointMap.size() == 0 || screenPointMap == null
						|| screenPointMap.size() == 0) {
			return;
		}
		Bitmap magnifierKeyBitmap = null;
		String anchorKey = "";
		if (pointMap != null && !pointMap.isEmpty()) {
			for (Map.Entry<String, PhotoPoint> entry : pointMap.entrySet()) {
				String key = entry.getKey();
				PhotoPoint point = entry.getValue();
				Bitmap bitmap;
				if (point != null) {
					PhotoPoint screenPoint = screenPointMap.get(key);
					mapPointToScreen(point, screenPoint);
					if (!("POINT_ADJUST_LEFT_EYE".equals(point.getLabel())
									|| "POINT_ADJUST_RIGHT_EYE".equals(point
													.getLabel()))) {
						// 是嘴
						if (point == selectedPoint) {
							bitmap = eyeMouthCBitmap;
						} else {
							bitmap = eyeMouthBitmap;
						}
					} else {
						// 是眼睛
						if (point == selectedPoint) {
							bitmap = eyePointCBitmap;
						} else {
							bitmap = eyePointBitmap;
						}
					}
					drawPointBitmap(canvas, bitmap, screenPoint);
					if (point.equals(selectedPoint)) {
						magnifierKeyBitmap = bitmap;
						anchorKey = key;
					}
				}
			}
		}
		if (!TextUtils.isEmpty(anchorKey) && magnifierKeyBitmap != null) {
			// 放大镜
			PhotoPoint screenSelectedPoint = screenPointMap.get(anchorKey);
			drawMagnifier(selectedPoint, screenSelectedPoint, canvas,
							magnifierKeyBitmap);
		}
	}

	/** 适应所显示的View */
	private void fitImageToView() {
		// Fits the whole bitmap and centres it. E.g. a 2160x2880 bitmap in a 1080x1920 view:
		// scaleX 0.5, scaleY 0.667, so the scale is 0.5 and widthLimited is true; the image shows
		// at 1080x1440 with 240 px above and below. maxScale becomes 1.5 and the margin 162.
		imageMatrix.reset();
		float scaleX = viewWidth / (float) imageBitmap.getWidth();
		float scaleY = viewHeight / (float) imageBitmap.getHeight();
		widthLimited = (scaleX < scaleY);
		float initScale = Math.min(scaleX, scaleY);
		// 缩放系数暂定为3倍
		maxScale = initScale * 3f;
		imageMargin = (int) (viewWidth * 0.15f);
		viewCenter.set(viewWidth / 2, viewHeight / 2);
		imageMatrix.postScale(initScale, initScale);
		imageDisplayWidth = imageBitmap.getWidth() * initScale;
		// Fitted width kept as the reference drawPointBitmap uses to measure how far the user
		// zoomed.
		baseDisplayWidth = imageDisplayWidth;
		imageDisplayHeight = imageBitmap.getHeight() * initScale;
		imageOffsetX = viewWidth / 2.0f - imageDisplayWidth / 2.0f;
		imageOffsetY = viewHeight / 2.0f - imageDisplayHeight / 2.0f;
		imageMatrix.postTranslate(imageOffsetX, imageOffsetY);
		fitPending = true;
	}

	/** 刷新当前切角的图片范围 */
	private void refreshMatrixValues() {
		// imageOffsetX and imageOffsetY give where the image would sit if centred; a value of zero
		// or less means the image fills or overflows the view on that axis.
		imageMatrix.getValues(matrixValues);
		imageLeft = matrixValues[2];
		imageTop = matrixValues[5];
		currentScale = matrixValues[0];
		imageDisplayWidth = imageBitmap.getWidth() * currentScale;
		imageDisplayHeight = imageBitmap.getHeight() * currentScale;
		imageOffsetX = viewWidth / 2.0f - imageDisplayWidth / 2.0f;
		imageOffsetY = viewHeight / 2.0f - imageDisplayHeight / 2.0f;
	}

	/** 限制图片不出边 */
	private void checkImageBounds() {
		// Runs from onDraw when idle and picks a correction from the signs of the centring
		// offsets. Where the image fills an axis, edge gaps close; where it is smaller, it is
		// centred; where it is smaller on both axes, it is refitted. Above maxScale, scaleX =
		// maxScale / currentScale shrinks it back and scales the chosen translation to match.
		boolean isFitWidth = false;
		float scaleX = 1f;
		// 超过缩放上限时回退
		if (currentScale >= maxScale) {
			scaleX = maxScale / currentScale;
			isFitWidth = true;
		}
		// Image fills both axes: close whichever edge gap exists, e.g. imageLeft = 20 moves the
		// image 20 px left. isFitWidth is cleared because the correction already carries the scale
		// back.
		if (imageOffsetX <= 0f && imageOffsetY <= 0f) {
			if (imageLeft > 0f && imageTop > 0f) {
				animateTransform(-imageLeft * scaleX, -imageTop * scaleX,
								scaleX);
				isFitWidth = false;
			} else if (imageLeft > 0f
							&& imageTop + imageDisplayHeight < viewHeight) {
				animateTransform(
								-imageLeft * scaleX,
								-(imageTop + imageDisplayHeight - viewHeight)
												* scaleX, scaleX);
				isFitWidth = false;
			} else if (imageLeft + imageDisplayWidth < viewWidth
							&& imageTop > 0.0f) {
				animateTransform(
								-(imageLeft + imageDisplayWidth - viewWidth)
												* scaleX, -imageTop * scaleX,
								scaleX);
				isFitWidth = false;
			} else if (imageLeft + imageDisplayWidth < viewWidth
							&& imageTop + imageDisplayHeight < viewHeight) {
				animateTransform(
								-(imageLeft + imageDisplayWidth - viewWidth)
												* scaleX,
								-(imageTop + imageDisplayHeight - viewHeight)
												* scaleX, scaleX);
				isFitWidth = false;
			} else if (imageLeft > 0f) {
				animateTransform(-imageLeft * scaleX, 0f, scaleX);
				isFitWidth = false;
			} else if (imageLeft + imageDisplayWidth < viewWidth) {
				animateTransform(
								-(imageLeft + imageDisplayWidth - viewWidth)
												* scaleX, 0, scaleX);
				isFitWidth = false;
			} else if (imageTop > 0f) {
				animateTransform(0f, -imageTop * scaleX, scaleX);
				isFitWidth = false;
			} else if (imageTop + imageDisplayHeight < viewHeight) {
				animateTransform(
								0f,
								-(imageTop + imageDisplayHeight - viewHeight)
												* scaleX, scaleX);
				isFitWidth = false;
			}
		}
		// Image fills the width only: centre it vertically and close any horizontal gap.
		if (imageOffsetX <= 0f && imageOffsetY > 0f) {
			if (imageTop != imageOffsetY && imageLeft <= 0f
							&& imageLeft + imageDisplayWidth >= viewWidth) {
				animateTransform(0f, -(imageTop - imageOffsetY) * scaleX,
								scaleX);
				isFitWidth = false;
			}
			if (imageLeft > 0f) {
				animateTransform(-imageLeft * scaleX,
								-(imageTop - imageOffsetY) * scaleX, scaleX);
				isFitWidth = false;
			}
			if (imageLeft + imageDisplayWidth < viewWidth) {
				animateTransform(
								-(imageLeft + imageDisplayWidth - viewWidth)
												* scaleX,
								-(imageTop - imageOffsetY) * scaleX, scaleX);
				isFitWidth = false;
			}
		}
		// Image fills the height only: centre it horizontally and close any vertical gap.
		if (imageOffsetY <= 0f && imageOffsetX > 0f) {
			if (imageLeft != imageOffsetX && imageTop <= 0f
							&& imageTop + imageDisplayHeight >= viewHeight) {
				animateTransform(-(imageLeft - imageOffsetX) * scaleX, 0f,
								scaleX);
				isFitWidth = false;
			}
			if (imageTop > 0f) {
				animateTransform(-(imageLeft - imageOffsetX) * scaleX,
								-imageTop * scaleX, scaleX);
				isFitWidth = false;
			}
			if (imageTop + imageDisplayHeight < viewHeight) {
				animateTransform(
								-(imageLeft - imageOffsetX) * scaleX,
								-(imageTop + imageDisplayHeight - viewHeight)
												* scaleX, scaleX);
				isFitWidth = false;
			}
		}
		// Image smaller than the view on both axes. Unless a feature focus is active, it is scaled
		// about the view centre until the limiting axis fills again, with its centre moved onto
		// the view centre. With focus active it is only recentred.
		if (imageOffsetX > 0f && imageOffsetY > 0f) {
			if (!focusActive) {
				if (widthLimited) {
					scaleX = viewWidth / imageDisplayWidth;
					zoomPivot.set(viewCenter);
					// Scaling about the pivot moves the image centre c to pivot + (c - pivot) * s,
					// so translating by (pivot - c) * s lands it exactly on the pivot.
					animateTransform((zoomPivot.x - (imageLeft + imageDisplayWidth / 2f))
									* scaleX,
									(zoomPivot.y - (imageTop + imageDisplayHeight / 2f))
													* scaleX, scaleX);
				} else {
					scaleX = viewHeight / imageDisplayHeight;
					zoomPivot.set(viewCenter);
					animateTransform((zoomPivot.x - (imageLeft + imageDisplayWidth / 2f))
									* scaleX,
									(zoomPivot.y - (imageTop + imageDisplayHeight / 2f))
													* scaleX, scaleX);
				}
				fitPending = true;
			} else {
				animateTransform(
								(viewWidth / 2)
												- (imageLeft + imageDisplayWidth / 2f),
								(viewHeight / 2)
												- (imageTop + imageDisplayHeight / 2f),
								1f);
			}
		}
		// Reached only when scale exceeded maxScale and no edge case applied: a pure zoom back
		// about the last pivot.
		if (isFitWidth) {
			animateTransform(0f, 0f, maxScale / currentScale);
		}
	}

	/** 停止动画 */
	private void stopAnimation() {
		// Clearing the tap state here means a tap that started before or during an animation
		// cannot pair into a double tap.
		animating = false;
		animRunning = false;
		animFrameMatrix.reset();
		animStartMatrix.reset();
		resetTouchState();
	}

	/** 重置双击状态 */
	final void resetTouchState() {
		// Returns the double-tap detector to its idle state.
		tapCount = 0;
		firstTapTime = -1L;
		secondTapTime = -1L;
		firstTapPoint.setPosition(0.0f, 0.0f);
		secondTapPoint.setPosition(0.0f, 0.0f);
	}

	/**
	 * Cancels the pending point update, hides the zoom bitmap through the listener if it is shown,
	 * and notifies the selection listener unless editing is disabled. Selection fields are reset
	 * only if something was selected.
	 */
	private void clearSelection() {
		handler.removeCallbacks(pointUpdater);
		// 没有显示时不做处理
		if (showBitmapListener != null && bitmapShown) {
			bitmapShown = false;
			showBitmapListener.onToggled(false);
		}
		if (hasSelection) {
			if (movePointListener != null && !editDisabled) {
				movePointListener.onSelectionCleared();
			}
			hasSelection = false;
			selectedPoint = null;
			downPoint.setPosition(0f, 0f);
			movePoint.setPosition(0f, 0f);
			selectedKey = "";
		}
	}

	/** 设置不能编辑 */
	public void disableEditing() {
		// Switches to adjust mode: onDraw uses drawAdjustPoints, double taps no longer zoom, and
		// ACTION_DOWN selects the nearest point at once instead of after a delay.
		locateMode = false;
		doubleTapEnabled = false;
		editDisabled = true;
		pointsFixed = true;
	}

	/** 绘制图片(原图或定位) */
	public void setImageBitmap(Bitmap bm, boolean refreshMatrix) {
		// Unusable bitmaps are ignored. With refreshMatrix false the current matrix is kept, so
		// the new bitmap is drawn with the existing transform.
		if (BitmapUtil.isAvailable(bm)) {
			Debug.log(TAG, ">>>>set bitmap width = " + bm.getWidth()
							+ " height=" + bm.getHeight());
			imageBitmap = bm;
			if (refreshMatrix) {
				imageDisplayWidth = imageBitmap.getWidth();
				imageDisplayHeight = imageBitmap.getHeight();
				fitImageToView();
			}
			invalidate();
		}
	}

	/**
	 * Refused while animating, outside locate mode, or with editing disabled. Only group points
	 * present in both maps are collected, and their scratch screen points go into focusPointMap.
	 */
	public boolean focusOnFeature(FacialFeatures features) {
		if (animating || !locateMode || editDisabled) {
			return false;
		}
		switch (features) {
		case LeftEye:
			focusPointMap.clear();
			for (int i = 0; i < LEFT_EYE_POINT_NAMES.length; i++) {
				String key = LEFT_EYE_POINT_NAMES[i];
				PhotoPoint point = pointMap.get(key);
				PhotoPoint point2 = screenPointMap.get(key);
				if (point != null && point2 != null) {
					mapPointToScreen(point, point2);
					focusPointMap.put(key, point2);
				}
			}
			break;
		case RightEye:
			focusPointMap.clear();
			for (int i = 0; i < RIGHT_EYE_POINT_NAMES.length; i++) {
				String key = RIGHT_EYE_POINT_NAMES[i];
				PhotoPoint point = pointMap.get(key);
				PhotoPoint point2 = screenPointMap.get(key);
				if (point != null && point2 != null) {
					mapPointToScreen(point, point2);
					focusPointMap.put(key, point2);
				}
			}
			Debug.print("Test", "聚焦到右眼size=：" + focusPointMap.size());
			break;
		case Mouth:
			focusPointMap.clear();
			for (int i = 0; i < MOUTH_POINT_NAMES.length; i++) {
				String key = MOUTH_POINT_NAMES[i];
				PhotoPoint point = pointMap.get(key);
				PhotoPoint point2 = screenPointMap.get(key);
				if (point != null && point2 != null) {
					mapPointToScreen(point, point2);
					focusPointMap.put(key, point2);
				}
			}
			break;
		default:
			break;
		}

		// Sets focusScale as a side effect, so it must run before the cap below reads it.
		focusCenter = computePointsCenter(focusPointMap);

		zoomPivot.set(viewCenter);
		imageMatrix.getValues(matrixValues);
		float curr = matrixValues[0];
		// scale之后会不会跑到图片外？
		if (focusScale * curr > maxScale) {
			// Keeps the final scale at or under maxScale: current 0.5, wanted 4, max 1.5 gives 1.5
			// / 0.5 = 3.
			focusScale = maxScale / curr;
		}
		// With the scale about the view centre, this translation moves the feature centre onto the
		// view centre.
		float focusX = (zoomPivot.x - focusCenter.getX()) * focusScale;
		float focusY = (zoomPivot.y - focusCenter.getY()) * focusScale;
		// 缩放后看看图片的边界情况
		focusMatrix.set(imageMatrix);
		focusMatrix.postScale(focusScale, focusScale, zoomPivot.x, zoomPivot.y);
		focusMatrix.getValues(focusMatrixValues);
		// 上边界
		float currentY = focusMatrixValues[5];
		// 高
		float newHeight = imageDisplayHeight * focusScale;
		// 左边界
		float currentX = focusMatrixValues[2];
		// 宽
		float newWidth = imageDisplayWidth * focusScale;
		// 高，宽都小于
		if (imageDisplayWidth * focusScale <= viewWidth
						&& imageDisplayHeight * focusScale <= viewHeight) {
			focusCenter.setX(imageLeft + imageDisplayWidth / 2f);
			focusX = (zoomPivot.x - focusCenter.getX()) * focusScale;
			focusCenter.setY(imageTop + imageDisplayHeight / 2f);
			focusY = (zoomPivot.y - focusCenter.getY()) * focusScale;
		} else if (imageDisplayWidth * focusScale > viewWidth
						&& imageDisplayHeight * focusScale > viewHeight) {
			if (currentY + focusY > 0) {
				focusY = -currentY;
			}
			if (currentY + newHeight + focusY < viewHeight) {
				focusY = viewHeight - (currentY + newHeight);
			}
			if (currentX + focusX > 0) {
				focusX = -currentX;
			}
			if (currentX + newWidth + focusX < viewWidth) {
				focusX = viewWidth - (currentX + newWidth);
			}
		} else {
			if (imageDisplayWidth * focusScale <= viewWidth) {
				focusCenter.setX(imageLeft + imageDisplayWidth / 2f);
				focusX = (zoomPivot.x - focusCenter.getX()) * focusScale;
				if (currentY + focusY > 0) {
					focusY = -currentY;
				}
				if (currentY + newHeight + focusY < viewHeight) {
					focusY = viewHeight - (currentY + newHeight);
				}
			}
			if (imageDisplayHeight * focusScale <= viewHeight) {
				focusCenter.setY(imageTop + imageDisplayHeight / 2f);
				focusY = (zoomPivot.y - focusCenter.getY()) * focusScale;
				if (currentX + focusX > 0) {
					focusX = -currentX;
				}
				if (currentX + newWidth + focusX < viewWidth) {
					focusX = viewWidth - (currentX + newWidth);
				}
			}
		}
		// focusActive makes checkImageBounds only recentre, not refit, while the focus zoom is in
		// place.
		animateTransform(focusX, focusY, focusScale);
		fitPending = false;
		focusActive = true;
		return true;
	}

	/** 双指时平移并缩放，单指不拖动 */
	public void enableSingleTouchZoom() {
		// One finger no longer enters drag mode, and two fingers use ZOOM_CENTER.
		singleTouchZoomOnly = true;
	}

	/** 是否正在动画 */
	private boolean animating = false;

	/**
	 * imageMatrix as it was when the running animation began; each frame starts from it.
	 */
	private Matrix animStartMatrix = new Matrix();

	/**
	 * Matrix of the frame being drawn; mapPointToScreen reads it while animating.
	 */
	private Matrix animFrameMatrix = new Matrix();

	private long animStartTime = -1L;

	/** 动画时长 */
	private long animLength = 130;

	/**
	 * Blocks touch handling and the idle bounds check until the animation ends.
	 */
	private boolean animRunning;

	/**
	 * 图像位移对象
	 */
	private float animDeltaX;
	/**
	 * 图像位移对象
	 */
	private float animDeltaY;
	/**
	 * 图像缩放步长
	 */
	private float animScaleStep;

	/** 给出默认的缩放值 */
	private float focusScale = 1f;

	/** 是否已经对焦点进行缩放调整 */
	private boolean focusActive = false;

	private long firstTapTime = -1L;

	private long secondTapTime = -1L;

	/** 双击间隔(ms) */
	private long doubleTapTimeout = 300L;

	/**
	 * Taps seen in the current double-tap window: 0, 1 or 2.
	 */
	private int tapCount = 0;

	private boolean doubleTapEnabled = true;

	private PhotoPoint firstTapPoint = new PhotoPoint();

	private PhotoPoint secondTapPoint = new PhotoPoint();

	/** 双击距离 */
	private float doubleTapDistance = getResources().getDimension(
					R.dimen.photo_point_view__double_click_distance);

	/** 宽/长先固定 */
	private boolean widthLimited = true;

	/** 大小初始化 */
	private boolean sizeInitialized = false;

	/** 选点的最大距离 */
	private final float focusDistanceLimit = 30f * DeviceUtil.getDensity(MyxjApplication
					.getApplication());

	/** 放大图是否已显示 */
	boolean bitmapShown = false;

	/** 是否由双指平移缩放(禁用单指拖动) */
	private boolean singleTouchZoomOnly = false;

	/** 按下时是否立即选点 */
	private boolean pointsFixed = false;

	private final float focusScaleFactor = 0.15f;

	private Matrix focusMatrix = new Matrix();

	private float focusMatrixValues[] = new float[9];

	private PhotoPoint focusCenter = new PhotoPoint();

	private HashMap<String, PhotoPoint> focusPointMap = new HashMap<String, PhotoPoint>();

	/**
	 * Fires doubleTapTimeout after a first tap, so a lone tap cannot pair with a later one.
	 */
	private Runnable doubleTapRunnable = new Runnable() {

		@Override
		public void run() {
			resetTouchState();
		}
	};

	/**
	 * Returns six fractions of the bitmap size: left eye x, y; right eye x, y; then a point with
	 * any other label (if several, the last one in HashMap order). E.g. (540, 720) in a 1080x1440
	 * bitmap gives 0.5, 0.5. Slots with no matching point stay 0.
	 */
	public float[] getFaceLocatePosition() {
		int length = 6;
		float[] temp = new float[length];
		if (pointMap != null && !pointMap.isEmpty() && imageBitmap != null) {
			int imageWidth = imageBitmap.getWidth();
			int imageHeight = imageBitmap.getHeight();
			if (imageWidth == 0 || imageHeight == 0) {
				Debug.log(TAG, ">>>getFaceLocatePosition image error");
				return temp;
			}
			String key;
			PhotoPoint value;
			for (Map.Entry<String, PhotoPoint> entry : pointMap.entrySet()) {
				key = entry.getKey();
				value = entry.getValue();
				if ("POINT_ADJUST_LEFT_EYE".equals(value.getLabel())) {
					temp[0] = value.getX() / imageWidth;
					temp[1] = value.getY() / imageHeight;
				} else if ("POINT_ADJUST_RIGHT_EYE".equals(value.getLabel())) {
					temp[2] = value.getX() / imageWidth;
					temp[3] = value.getY() / imageHeight;
				} else {
					temp[4] = value.getX() / imageWidth;
					temp[5] = value.getY() / imageHeight;
				}
			}
		}
		String old = "";
		for (int i = 0; i < temp.length; i++) {
			old += ("index=" + i + " value=" + temp[i]);
		}
		Debug.log(TAG, ">>>getFaceLocatePosition=" + old);
		return temp;
	}

	/**
	 * Returns a new map of every non-null point under its key, each coordinate divided by the
	 * bitmap width or height, so values within the image fall between 0 and 1. It is empty when
	 * there are no points or no bitmap.
	 */
	public HashMap<String, PointF> getWeitiaoPosition() {
		HashMap<String, PointF> temp = new HashMap<String, PointF>();
		if (pointMap == null || pointMap.isEmpty() || imageBitmap == null) {
			return temp;
		}
		int imageWidth = imageBitmap.getWidth();
		int imageHeight = imageBitmap.getHeight();
		if (imageWidth == 0 || imageHeight == 0) {
			Debug.log(TAG, ">>>getWeitiaoPosition image error");
			return temp;
		}
		String key;
		PhotoPoint value;
		if (pointMap != null && !pointMap.isEmpty()) {
			for (Map.Entry<String, PhotoPoint> entry : pointMap.entrySet()) {
				key = entry.getKey();
				value = entry.getValue();
				if (value != null) {
					temp.put(key, new PointF(value.getX() / imageWidth, value
									.getY() / imageHeight));
				}
			}
		}
		return temp;
	}

	/**
	 * The order matters: refresh values, draw the image (which sets the frame matrix), map and
	 * draw points through that matrix, then check bounds. The check may start an animation that
	 * calls postInvalidate.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 画图
		if (BitmapUtil.isAvailable(imageBitmap)) {
			// 更新图片显示区域
			refreshMatrixValues();
			drawAnimatingFrame(canvas);
			if (locateMode) {
				// 更新位点
				drawAllPoints(canvas);
			} else if (editDisabled) {
				drawAdjustPoints(canvas);
			}
			if (touchMode == MODE_NONE && !animRunning) {
				// 限制移动
				checkImageBounds();
			}
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only the first call counts; later size changes leave viewWidth and viewHeight and the
		// fit as they were.
		if (!sizeInitialized) {
			sizeInitialized = true;
			viewWidth = w;
			viewHeight = h;
			// 尺寸变化刷新
			if (imageBitmap != null) {
				fitImageToView();
			}
			Debug.log(TAG, ">>>width = " + w + " height=" + h);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Swallows every event when touch is turned off.
		if (!touchEnabled) {
			// 事件拦截
			return true;
		}
		// Touch during an animation drops any selection and returns false, so the gesture is not
		// taken.
		if (animRunning) {
			if (locateMode || editDisabled || showBitmapListener != null) {
				clearSelection();
			}
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Snapshot every later move is built from.
			savedMatrix.set(imageMatrix);
			touchDownPoint.setPosition(event.getX(), event.getY());
			if (!singleTouchZoomOnly) {
				touchMode = MODE_DRAG;
			}
			if (locateMode || editDisabled || showBitmapListener != null) {
				downPoint.copyFrom(touchDownPoint);
			}
			// When points are not fixed, selection is left to the updater after 200 ms; otherwise
			// the nearest point within reach is selected now and reported to the listener.
			if (!pointsFixed) {
				handler.postDelayed(pointUpdater, 200l);
			} else {
				selectedPoint = findNearestPoint(downPoint);
				if (selectedPoint != null) {
					selectedKey = selectedPoint.getLabel();
					hasSelection = true;
					if (movePointListener != null) {
						movePointListener.onSelected(selectedKey);
					}
				}
			}
			// 记录双击情况
			if (doubleTapEnabled) {
				tapCount++;
				if (tapCount == 1) {
					firstTapPoint.setPosition(event.getX(), event.getY());
					firstTapTime = System.currentTimeMillis();
					handler.postDelayed(doubleTapRunnable, doubleTapTimeout);
				} else if (tapCount == 2) {
					secondTapPoint.setPosition(event.getX(), event.getY());
					final float distance = distanceBetween(firstTapPoint,
									secondTapPoint);
					secondTapTime = System.currentTimeMillis();
					if (secondTapTime - firstTapTime < doubleTapTimeout
									&& distance < doubleTapDistance) {
						handler.removeCallbacks(doubleTapRunnable);
						if (fitPending) {
							if (widthLimited) {
								final float targetScale = viewHeight
												/ imageDisplayHeight;
								zoomPivot.set(viewCenter);
								animateTransform(0f, 0f, targetScale);
							} else {
								final float targetScale = viewWidth
												/ imageDisplayWidth;
								zoomPivot.set(viewCenter);
								animateTransform(0f, 0f, targetScale);
							}
							fitPending = false;
						} else {
							if (widthLimited) {
								final float tScale = viewWidth
												/ imageDisplayWidth;
								zoomPivot.set(viewCenter);
								animateTransform(
												(zoomPivot.x - (imageLeft + imageDisplayWidth / 2f))
																* tScale,
												(zoomPivot.y - (imageTop + imageDisplayHeight / 2f))
																* tScale, tScale);
							} else {
								final float tScale = viewHeight
												/ imageDisplayHeight;
								zoomPivot.set(viewCenter);
								animateTransform(
												(zoomPivot.x - (imageLeft + imageDisplayWidth / 2f))
																* tScale,
												(zoomPivot.y - (imageTop + imageDisplayHeight / 2f))
																* tScale, tScale);
							}
							fitPending = true;
						}
					}
					resetTouchState();
					// Keeps the second tap's down from starting a drag that would fight the zoom
					// animation.
					touchMode = MODE_NONE;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Returning to MODE_NONE lets the next onDraw run checkImageBounds.
			touchMode = MODE_NONE;
			if (locateMode || editDisabled || showBitmapListener != null) {
				clearSelection();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (locateMode || editDisabled || showBitmapListener != null) {
				clearSelection();
			}
			// Lifting one finger back to a pinch retakes the snapshot, spacing and pivot, so
			// scaling resumes from the current state without a jump.
			savedMatrix.set(imageMatrix);
			startSpacing = getFingerSpacing(event);
			computeMidPoint(zoomPivot, event);
			if (!singleTouchZoomOnly) {
				touchMode = MODE_ZOOM;
			} else {
				touchMode = MODE_ZOOM_CENTER;
				touchDownPoint.setPosition(zoomPivot.x, zoomPivot.y);
			}
			resetTouchState();
			break;
		case MotionEvent.ACTION_MOVE:
			if (locateMode || editDisabled || showBitmapListener != null) {
				movePoint.setPosition(event.getX(), event.getY());
			}
			// 没有选中且移动距离不足时不处理
			if (!hasSelection
							&& distanceBetween(downPoint, movePoint) < touchSlop
							&& (locateMode || editDisabled || showBitmapListener != null)
							&& touchMode != MODE_ZOOM
							&& touchMode != MODE_ZOOM_CENTER) {
				return false;
			}
			// 有选择(编辑模式)
			if (hasSelection && (locateMode || editDisabled)) {
				resetTouchState();
				// 移动当前选中点
				float originalX = selectedPoint.getX();
				float originalY = selectedPoint.getY();

				selectedPoint.setX(selectedPoint.getX()
								+ (movePoint.getX() - downPoint.getX())
								/ currentScale);
				selectedPoint.setY(selectedPoint.getY()
								+ (movePoint.getY() - downPoint.getY())
								/ currentScale);
				PhotoPoint realPoint = screenPointMap.get(selectedKey);
				mapPointToScreen(selectedPoint, realPoint);
				if (realPoint.getX() < imageLeft
								|| realPoint.getX() > imageLeft
												+ imageDisplayWidth) {
					selectedPoint.setX(originalX);
				}
				if (realPoint.getY() < imageTop
								|| realPoint.getY() > imageTop
												+ imageDisplayHeight) {
					selectedPoint.setY(originalY);
				}
				downPoint.copyFrom(movePoint);
			} else {
				if (locateMode || editDisabled) {
					clearSelection();
				}
				if (!hasSelection && showBitmapListener != null) {
					clearSelection();
				}
				// The pan is the absolute offset from the down point, applied to the snapshot.
				if (touchMode == MODE_DRAG) {
					resetTouchState();
					imageMatrix.set(savedMatrix);
					imageMatrix.postTranslate(event.getX()
									- touchDownPoint.getX(),
									event.getY() - touchDownPoint.getY());
				} else if (touchMode == MODE_ZOOM) {
					resetTouchState();
					focusActive = false;
					fitPending = false;
					// Scale is current spacing over starting spacing: 200 px growing to 300 px
					// gives 1.5.
					float s = getFingerSpacing(event) / startSpacing;
					imageMatrix.set(savedMatrix);
					imageMatrix.postScale(s, s, zoomPivot.x, zoomPivot.y);
				} else if (touchMode == MODE_ZOOM_CENTER) {
					resetTouchState();
					focusActive = false;
					fitPending = false;
					// The later postScale multiplies earlier translations by s, so dividing the
					// midpoint shift by s first makes the image move exactly with the fingers.
					float s = getFingerSpacing(event) / startSpacing;
					imageMatrix.set(savedMatrix);
					PointF movePoint = new PointF();
					computeMidPoint(movePoint, event);
					imageMatrix
									.postTranslate(
													(movePoint.x - touchDownPoint
																	.getX())
																	/ s,
													(movePoint.y - touchDownPoint
																	.getY())
																	/ s);
					imageMatrix.postScale(s, s, zoomPivot.x, zoomPivot.y);
				}
			}
			break;
		}
		postInvalidate();
		return true;
	}

	/** 控制各类触屏事件的启动 */
	private boolean touchEnabled = true;

	@Override
	public void setEnabled(boolean enable) {
		// Only gates onTouchEvent; super.setEnabled is not called, so the View's own enabled flag
		// is left as it is.
		touchEnabled = enable;
	}

	/**
	 * Merges into the current maps: existing keys are replaced and others kept. The caller's
	 * PhotoPoint objects are stored themselves, so later drags change them too. Each point's label
	 * is set to its key, which drawAllPoints relies on, and each key gets a fresh scratch screen
	 * point.
	 */
	public void setLocatePoint(HashMap<String, PhotoPoint> locatePointMap) {
		if (locatePointMap == null || locatePointMap.isEmpty()) {
			return;
		}
		if (pointMap == null) {
			pointMap = new HashMap<String, PhotoPoint>();
		}
		if (screenPointMap == null) {
			screenPointMap = new HashMap<String, PhotoPoint>();
		}
		if (locatePointMap != null && !locatePointMap.isEmpty()) {
			String key;
			PhotoPoint point;
			for (Map.Entry<String, PhotoPoint> entry : locatePointMap
							.entrySet()) {
				key = entry.getKey();
				point = entry.getValue();
				if (point != null) {
					pointMap.put(key, point);
					PhotoPoint tempPoint = new PhotoPoint(0f, 0f);
					point.setLabel(key);
					screenPointMap.put(key, tempPoint);
				}
			}
		}
		invalidate();
	}

	public void setOnMovePointListener(SelectionListener listener) {
		this.movePointListener = listener;
	}

	/** 回调处理 */
	public void setOnShowBitmapListener(ToggleListener listener) {
		// A non-null listener also makes touch handling record points and clear selection as it
		// does in locate mode.
		this.showBitmapListener = listener;
	}

	/**
	 * Same merge as setLocatePoint. The labels set here are what drawAdjustPoints and
	 * getFaceLocatePosition compare against the POINT_ADJUST names.
	 */
	public void setPointList(HashMap<String, PhotoPoint> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (pointMap == null) {
			pointMap = new HashMap<String, PhotoPoint>();
		}
		if (screenPointMap == null) {
			screenPointMap = new HashMap<String, PhotoPoint>();
		}
		if (list != null && !list.isEmpty()) {
			String key;
			PhotoPoint point;
			for (Map.Entry<String, PhotoPoint> entry : list.entrySet()) {
				key = entry.getKey();
				point = entry.getValue();
				if (point != null) {
					pointMap.put(key, point);
					PhotoPoint tempPoint = new PhotoPoint(0f, 0f);
					point.setLabel(key);
					screenPointMap.put(key, tempPoint);
				}
			}
		}
		invalidate();
	}
}

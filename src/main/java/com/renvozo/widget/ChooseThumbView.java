/*
 * Five-position slider that draws a thumb bitmap over a background drawable and moves it with a
 * translation matrix. onSizeChanged derives slot spacing and vertical centring from the first size
 * only. setmPosition, touch down and touch up snap the thumb to a slot index from 0 to 4, and the
 * touch paths report it to the SeekValueListener. Dragging moves the thumb freely and reports a
 * fraction of the track, and every release calls onStopTracking. The listener must be set and the
 * view laid out before touch input, because the touch handler uses both without checks.
 */
package com.renvozo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.myetueutu.meiamera.R;

public class ChooseThumbView extends ImageView {

	/**
	 * Zero for any finite density, so it adds nothing to slot spacing or to the right-edge
	 * position.
	 */
	private static final float margin = DeviceUtil.getDensity() * 0.0F;

	private Paint paint;
	private Bitmap thumbBitmap;
	private Matrix matrix;

	private RectF childRect;
	private RectF selectedRect;
	/**
	 * Set after the first onSizeChanged, so later size changes keep the original geometry.
	 */
	private boolean sizeInitialized = false;
	private int viewWidth = 0, viewHeight = 0;
	private int thumbWidth = 0, thumbHeight = 0;
	private int translateY;
	private int position = 0;// 记录当前位置
	private float childWidth = 0;
	/**
	 * offsetX is the thumb's left edge while dragging; maxOffsetX is the track length it is
	 * divided by.
	 */
	private float offsetX, maxOffsetX;

	public SeekValueListener onCheckedPositionListener = null;

	public ChooseThumbView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundResource(R.drawable.thumbviewback);
		Debug.log("test", "ChooseThumbView~~~");

		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.thumbviewthumb);
		thumbWidth = thumbBitmap.getWidth();
		thumbHeight = thumbBitmap.getHeight();
		matrix = new Matrix();
	}

	public SeekValueListener getOnCheckedPositionListener() {
		return onCheckedPositionListener;
	}

	public int getmPosition() {
		return position;
	}

	public void setOnCheckedPositionListener(
			SeekValueListener onCheckedPositionListener) {
		this.onCheckedPositionListener = onCheckedPositionListener;
	}

	/**
	 * Moves the thumb without notifying the listener; before the first size change childWidth is
	 * 0, so the thumb sits at x 0 until onSizeChanged places it at this slot.
	 */
	public void setmPosition(int position) {
		Debug.log("test", "setmPosition~~~~~~");
		this.position = position;
		matrix.setTranslate(this.position * childWidth, translateY);
		selectedRect = new RectF(this.position * childWidth, translateY,
				this.position * childWidth + thumbWidth, translateY
						+ thumbHeight);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Debug.log("test", "onDraw~~~");
		canvas.drawBitmap(thumbBitmap, matrix, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes the view to the background's intrinsic size, clamped by resolveSize; the
		// constructor's setBackgroundResource ensures a background exists.
		Drawable background = getBackground();
		int width = background.getIntrinsicWidth();
		int height = background.getIntrinsicHeight();

		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int nw, int nh, int ow, int oh) {
		super.onSizeChanged(nw, nh, ow, oh);
		Debug.log("test", "onSizeChanged~~~");
		if (!sizeInitialized) {
			viewWidth = nw;
			viewHeight = nh;
			Log.d("test", "vWidth = " + viewWidth + "vHeight = " + viewHeight);

			// 修正Y轴坐标，居中
			translateY = (viewHeight - thumbHeight) / 2;

			maxOffsetX = viewWidth - thumbWidth;
			offsetX = position * childWidth;
			// Four gaps between five slots: a 400 px view with a 40 px thumb gives childWidth 90,
			// so slots start at 0, 90, 180, 270 and 360.
			childWidth = (viewWidth - thumbWidth) / 4f
					+ margin;

			matrix.setTranslate(position * childWidth, translateY);
			// Hit box of slot 0; touch down shifts copies of it by childWidth to test each slot.
			childRect = new RectF(0, translateY, thumbWidth, translateY
					+ thumbHeight);
			selectedRect = new RectF(position * childWidth, translateY,
					position * childWidth + thumbWidth, translateY
							+ thumbHeight);
			Log.d("test", "mChildWidth = " + childWidth);
			sizeInitialized = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		float x = event.getX();
		float y = event.getY();

		switch (action) {

		case MotionEvent.ACTION_DOWN:
			// A press on the current thumb changes nothing; dragging works from any press.
			if (selectedRect.contains(x, y)) {
				Log.d("test", "contains ~~~~~~~");
			} else {
				Log.d("test", "no!!contains ~~~~~~~");
				for (int i = 0; i < 5; i++) {
					RectF childClone = new RectF(childRect);
					childClone.offset(i * childWidth, 0);
					if (childClone.contains(x, y)) {
						matrix.setTranslate(i * childWidth, translateY);
						selectedRect.set(position * childWidth, translateY,
								position * childWidth + thumbWidth, translateY
										+ thumbHeight);
						onCheckedPositionListener.onPositionChanged(i);
						invalidate();
						position = i;
						break;
					}
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			Log.d("test", "ACTION_MOVE ~~~~~~~");
			// The thumb's centre follows the finger, clamped so its left edge stays between 0 and
			// viewWidth - thumbWidth.
			if (x <= 0 + thumbWidth / 2) {
				matrix.setTranslate(0, translateY);
				offsetX = 0;
			} else if (x >= viewWidth - thumbWidth / 2) {
				matrix.setTranslate(viewWidth - thumbWidth + 4 * margin,
						translateY);
				offsetX = viewWidth - thumbWidth;
			} else {
				matrix.setTranslate(x - thumbWidth / 2, translateY);
				offsetX = (x - thumbWidth / 2);
			}

			Debug.log("test", "offX = " + offsetX);

			// With the 400 and 40 px sizes, a finger at x 200 gives offsetX 180 and reports 0.5.
			onCheckedPositionListener.onValueChanged((offsetX) / maxOffsetX);
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
			Log.d("test", "ACTION_UP ~~~~~~~");
			for (int i = 0; i < 5; i++) {
				// The width splits into equal fifths. For a 400px view: 0-80, 80-160, and so on.
				// The first and last slots also take releases past the left and right edges.
				if ((i == 0 || x > viewWidth * i / 5f)
						&& (i == 4 || x <= viewWidth * (i + 1) / 5f)) {
					Log.d("test", "mPosition = " + position);
					matrix.setTranslate(i * childWidth, translateY);
					selectedRect.set(i * childWidth, translateY, i * childWidth
							+ thumbWidth, translateY + thumbHeight);
					onCheckedPositionListener.onPositionChanged(i);
					invalidate();
					position = i;
					break;
				}
			}
			// Called on every release, after any snap to a slot.
			onCheckedPositionListener.onStopTracking();
			break;
		}
		// Consuming every event, including the down, keeps the move and up events coming to this
		// view.
		return true;
	}

}

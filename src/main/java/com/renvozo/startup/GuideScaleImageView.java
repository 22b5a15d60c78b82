/*
 * ImageView that draws its own bitmap through a uniform scale matrix so the bitmap's width fills
 * the screen width, then draws the normal ImageView content on top.
 */
package com.renvozo.startup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;

public class GuideScaleImageView extends ImageView {
	
	public Paint paint;
	public Matrix matrix = new Matrix();
	public Bitmap bitmap;

	public GuideScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public GuideScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public GuideScaleImageView(Context context) {
		super(context);
		
	}
	
	public void recycle() {
		BitmapUtil.recycle(bitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// When the bitmap is unavailable, neither the custom bitmap nor the superclass content is
		// drawn.
		if(BitmapUtil.isAvailable(bitmap)){
			canvas.drawBitmap(bitmap, matrix, paint);
			super.onDraw(canvas);
		}
	}
	
	/**
	 * An unavailable bitmap is not stored, so the previous bitmap is rescaled instead; e.g. a
	 * 540-pixel-wide bitmap on a 1080-pixel screen gives sx = 2, scaling both axes by 2.
	 */
	public void setBitmap(Bitmap bitmap){
		if(BitmapUtil.isAvailable(bitmap)){
			this.bitmap = bitmap;
		}
		matrix.reset();
		float sx = DeviceUtil.getScreenWidth() / (float) this.bitmap.getWidth();
		matrix.postScale(sx, sx); 
		// postInvalidate allows calls from a non-UI thread and leads to onDraw with the new
		// matrix.
		postInvalidate();
	}

}

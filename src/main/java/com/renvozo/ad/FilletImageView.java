/*
 * An image view that shapes a bitmap with an alpha mask read from assets before it is shown.
 * setImageBitmapEx draws the source into a new ARGB bitmap, applies the mask with DST_IN, and
 * frees both inputs through recycleBitmap.
 */
package com.renvozo.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renvozo.library.util.Debug.Debug;

import java.io.IOException;

public class FilletImageView extends ImageView {

	public FilletImageView(Context context) {
		super(context);
	}
	
	public FilletImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Returns true only when it recycled the bitmap in this call; a null or already recycled
	 * bitmap gives false.
	 */
	public static boolean recycleBitmap(Bitmap bitmap) {
	    if (null != bitmap && !bitmap.isRecycled()) {
	        bitmap.recycle();
	        return true;
	    }
	    return false;
	}
	
	public void setImageBitmapEx(Bitmap src) {
		if(src != null) {
			Bitmap maskBitmap = null;
	        Bitmap dest = null;
	        try {
	            // If the mask asset cannot be read, the image is shown unmasked.
	            maskBitmap = BitmapFactory.decodeStream(getContext().getResources().getAssets().open("ad/mask.png"));
	        } catch (IOException e) {
	        	Debug.b(e);
	        }
	        
	        Paint paint = new Paint();
			// DST_IN keeps the drawn image only where the mask is opaque, scaling each pixel's
			// alpha by the mask's alpha.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

	        dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(dest);
	        canvas.drawBitmap(src, null, new Rect(0, 0, src.getWidth(), src.getHeight()), null);
	       
			if(maskBitmap != null) {
				// The mask is stretched to the source size, so one asset fits an image of any
				// size.
				canvas.drawBitmap(maskBitmap, null, new Rect(0, 0, src.getWidth(), src.getHeight()), paint);
			}
			
			// src is recycled, so callers must not use it after passing it in.
			recycleBitmap(src);
			recycleBitmap(maskBitmap);

			super.setImageBitmap(dest);
		}
	}
}

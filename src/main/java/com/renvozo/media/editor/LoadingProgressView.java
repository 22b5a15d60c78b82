/*
 * Draws a circular progress indicator with four parts: a centred icon, a faint full-circle track,
 * a coloured arc and an optional caption. The arc sweeps clockwise from the top in proportion to a
 * 0 to 100 value, and the caption shows that percentage below the ring. Callers may set progress
 * from any thread. setProgress and resetProgress only store the value and post a message to a
 * main-looper Handler, and the handler redraws the view. A value above 100 marks completion: the
 * handler hides the view and then calls the completion callback.
 */
package com.renvozo.media.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.util.device.DeviceUtil;
import com.myetueutu.meiamera.R;

public class LoadingProgressView extends View {
	
	private Paint trackPaint = null;
	private Paint bitmapPaint = null;
	private Paint progressPaint = null;
	private Paint textPaint = null;
	/**
	 * Optional; called on the main thread right after the view is hidden on completion.
	 */
	CompletionCallback loadCompleteListener = null;

    private float strokeWidth = 0;
    private float radius = 0;
    private float margin = 0;
    private Bitmap icon = null;
    private RectF arcBounds = null;
    
    /**
     * Current percentage, 0 to 100; written under the handler lock and read by onDraw.
     */
    private int progress = 0;
    /**
     * Width of the caption with "100%" appended, so the caption's left edge stays put as the
     * number of digits changes.
     */
    private float textWidth = 0;
    private String text = null;
    
    /**
     * Padding is read once at construction, so later padding changes do not move the drawing
     * centre.
     */
    private float paddingTop = 0;
    private float paddingLeft = 0;
    private float paddingRight = 0;
    private float paddingBottom = 0;
    
    /**
     * Bound to the main looper, so setVisibility and invalidate run on the UI thread whichever
     * thread sends the message; what 1 means finished, and any other value just redraws.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            if (msg.what == 1) {
                setVisibility(View.GONE);
            	
                if (loadCompleteListener != null) {
                    loadCompleteListener.onComplete();
                }
            }
            
            // Runs for every message, including completion.
            invalidate();
        }
    };
	
	public LoadingProgressView(final Context context) {
		this(context, null);
	}
	
	public LoadingProgressView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}
	
    private void initView(final Context context) {
        strokeWidth = DeviceUtil.dip2px(context, 2.0f);
        // A 30 dp radius gives a 60 dp ring, and the caption sits 20 dp below it.
        radius = DeviceUtil.dip2px(context, 30.0f);
        margin = DeviceUtil.dip2px(context, 20.0f);
         
        this.setFocusable(false);
        this.setClickable(false);
        this.setFocusableInTouchMode(false);
        
        paddingTop = this.getPaddingTop();
        paddingLeft = this.getPaddingLeft();
        paddingRight = this.getPaddingRight();
        paddingBottom = this.getPaddingBottom();

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        trackPaint.setAntiAlias(true);
        trackPaint.setFilterBitmap(true);
        // Alpha 77 of 255, about 30%, makes the track a faint white ring under the progress arc.
        trackPaint.setARGB(77, 255, 255, 255);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        bitmapPaint = new Paint();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only reads the image size and returns no
        // pixels; the second decode, with the flag cleared, loads the bitmap that is kept.
        options.inJustDecodeBounds = true;
        
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mv_save_progress, options);
        options.inJustDecodeBounds = false;
        
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mv_save_progress, options);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(getResources().getColor(R.color.colorff5076));
        progressPaint.setAntiAlias(true);
        progressPaint.setFilterBitmap(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
    }

    /**
     * Posts a redraw with an empty arc; it does not make a hidden view visible again.
     */
    public void resetProgress() {
    	progress = 0;
    	
		if (handler != null) {
            // Locks on the handler so concurrent callers store progress and post messages one at a
            // time.
            synchronized (handler) {
                handler.obtainMessage(0).sendToTarget(); // 0 代表进行中
            }
		}
    }

    public void setProgress(int progress) {
		if (handler != null) {
            synchronized (handler) {
                boolean isEnd = false;

                // Clamps the value: for example -5 becomes 0 and 101 becomes completion, while
                // exactly 100 only redraws a full ring.
                if (progress < 0) {
                	progress = 0;
                } else if (progress > 100) {
                    progress = 100;
                    isEnd = true;
                }
                
                this.progress = progress;
                
                // On completion progress goes back to 0, so the arc starts empty if the view is
                // shown again.
                if (isEnd) {
                	this.progress = 0;
                    handler.obtainMessage(1).sendToTarget(); // 1代表结束
                } else {
                    handler.obtainMessage(0).sendToTarget(); // 0 代表进行中
                }
            }
		}
    }
    
    public void setLoadingText(final int resid, final int color, float textSize) {
        Context context = getContext();
    
        if (context != null) {
            text = context.getResources().getString(resid);
            // The given size is halved before the dp conversion, so passing 24 gives 12 dp text;
            // without a context the raw value is used.
            textSize = 1f * DeviceUtil.dip2px(context, textSize / 2.0f);
        }

        if (textPaint != null && text != null) {
            textPaint.setColor(color);
            textPaint.setTextSize(textSize);
            textWidth = textPaint.measureText(text + "100%");
        }
    } 
	
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        
        Rect rect = canvas.getClipBounds(); 
        // The centre of the clip bounds is shifted by the padding difference; for example, left
        // padding 10 and right padding 4 move it 6 px right.
        float centerX = rect.centerX() + paddingLeft - paddingRight;
        float centerY = rect.centerY() + paddingTop - paddingBottom;
        
        
        int w = icon.getWidth();
        int h = icon.getHeight();
        
        canvas.drawBitmap(icon, centerX - w / 2, centerY - h / 2, bitmapPaint);
        canvas.drawCircle(centerX, centerY, radius, trackPaint);
        
        // At 0 no arc is drawn, leaving only the track.
        if (progress > 0) {
            arcBounds = new RectF();
        	
        	float left = centerX - radius;
            float top = centerY - radius;
        	float right = centerX + radius;
            float bottom = centerY + radius;
            // The arc bounds are the ring's bounding square, so the arc lies exactly on the track
            // circle.
            arcBounds.set (left, top, right, bottom);
            
            // This is 3.6 degrees per percent, so 25 sweeps 90 degrees; -90 starts the arc at the
            // top, and a positive sweep runs clockwise.
            float angle = progress * (360F / 100);
            canvas.drawArc(arcBounds, -90F, angle, false, progressPaint);
        }
        
        if (text != null) {
            // For example, progress 42 appends "42%"; the baseline sits one text size below the 20
            // dp gap under the ring.
            canvas.drawText(text + progress + "%", centerX - textWidth / 2,
                    centerY + radius + margin + textPaint.getTextSize(), textPaint);
        }
    }
    
    /**
     * Replaces any earlier callback; passing null stops completion calls.
     */
    public void setLoadCompleteListener(CompletionCallback callback) {
    	this.loadCompleteListener = callback;
    }
}

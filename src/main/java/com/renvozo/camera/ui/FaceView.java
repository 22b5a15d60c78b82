/*
 * Draws a marker image over each face rectangle handed in from outside. setFaces stores the list
 * and posts a redraw, and onDraw hands a non-empty list to drawFaces. drawFaces copies each
 * rectangle into the reused faceRect, swaps its left and top, and passes it to drawFace. drawFace
 * picks between the normal and alternate images loaded by setDrawables, so nothing is drawn until
 * that call has supplied all four.
 */
package com.renvozo.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;

import java.util.List;

public class FaceView extends View {

    private static final String TAG = FaceView.class.getName();
    private List<RectF> faces;
    /**
     * A single rectangle is reused for every face on every draw, so drawing allocates nothing and
     * the caller's rectangles are only copied from, never changed.
     */
    private RectF faceRect = new RectF();
    private boolean faceUpdatesLocked;
    private Drawable normalDrawable;
    private Drawable altDrawable;
    private Bitmap normalBitmap = null;
    private Bitmap altBitmap = null;
    private int faceStyle = 1;

    public FaceView(Context context) {
        super(context);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Swaps the left and top coordinates of the rectangle, keeping its width
     * and height.
     *
     * @param rect
     */
    private void transposeRect(RectF rect) {
        if (rect == null) {
            return;
        }
        // Example: left 10, top 40, right 60, bottom 120 gives width 50 and height 80, and the
        // result is left 40, top 10, right 90, bottom 90.
        float rectWidth = rect.right - rect.left;
        float rectHeight = rect.bottom - rect.top;
        float centerX = rect.left;
        float centerY = rect.top;

        rect.top = centerX;
        rect.bottom = rect.top + rectHeight;
        rect.left = centerY;
        rect.right = rect.left + rectWidth;
    }

    public void clearFaces() {
        // invalidate must run on the UI thread, unlike the postInvalidate in setFaces; with a null
        // list the next onDraw draws nothing.
        faces = null;
        invalidate();
    }


    public void setFaceStyle(int faceStyle) {
        // Style 4 selects the alternate image in drawFace; any other value selects the normal one.
        this.faceStyle = faceStyle;
    }

    public void setDrawables(int normal, int alternate) {
        // Each resource is loaded both as a Drawable, used for large faces, and as a decoded
        // Bitmap, used for small faces and for scaling their margin.
        normalDrawable = getResources().getDrawable(normal);
        normalBitmap = BitmapFactory.decodeResource(getResources(), normal);
        altDrawable = getResources().getDrawable(alternate);
        altBitmap = BitmapFactory.decodeResource(getResources(), alternate);
    }


    public void drawFaces(Canvas canvas) {
        if (faceRect == null) {
            return;
        }

        canvas.save();

        // faces must be non-null here; onDraw checks that before calling.
        for (int i = 0; i < faces.size(); i++) {
            faceRect.set(faces.get(i));

            transposeRect(faceRect);
            drawFace(canvas, faceRect);

        }

        canvas.restore();
    }

    public void drawFace(Canvas canvas, RectF rect) {
        if (normalDrawable == null || altDrawable == null || altBitmap == null || normalBitmap == null) {
            return;
        }

        // Faces larger than the alternate image in both dimensions get a fixed margin of 26
        // density units per side, e.g. 52 pixels at density 2, and the Drawable is stretched over
        // the enlarged bounds.
        if (rect.width() > altDrawable.getIntrinsicWidth() &&
                rect.height() > altDrawable.getIntrinsicHeight()) {
            rect.inset(-DeviceUtil.getDensity() * 26, -DeviceUtil.getDensity() * 26);

            switch (faceStyle) {
                case 4:
                    altDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right,
                            (int) rect.bottom);
                    altDrawable.draw(canvas);
                    break;
                default:
                    normalDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right,
                            (int) rect.bottom);
                    normalDrawable.draw(canvas);
                    break;
            }
        } else {
            // Smaller faces get the margin scaled by the face-to-bitmap size ratio: at density 2,
            // a 100-wide face with a 200-wide bitmap grows by 26 pixels per side horizontally.
            rect.inset(-(int) (DeviceUtil.getDensity() * 26 * rect.width() / normalBitmap.getWidth()),
                    -(int) (DeviceUtil.getDensity() * 26 * rect.height() / normalBitmap.getHeight()));
            switch (faceStyle) {
                case 4:
                    // A null source rectangle draws the whole bitmap scaled into rect.
                    canvas.drawBitmap(altBitmap, null, rect, null);
                    break;
                default:
                    canvas.drawBitmap(normalBitmap, null, rect, null);
                    break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (faces != null && faces.size() > 0) {
                drawFaces(canvas);
            }
        } catch (Exception e) {
            Debug.print(TAG, e);

        }
    }

    public void setFaces(List<RectF> faces) {
        // The list must be non-null, since its size is read before anything else.
        Debug.e(TAG, "Num of faces=" + faces.size());
        // While faceUpdatesLocked is set, new lists are ignored and the last list keeps being
        // drawn; postInvalidate lets this be called from a thread other than the UI thread.
        if (!faceUpdatesLocked) {
            this.faces = faces;
            postInvalidate();
        }
    }
}

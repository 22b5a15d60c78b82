/*
 * Hosts the camera preview surface and sizes itself to the preview's aspect ratio. The constructor
 * adds a black cover view and sets a starting ratio from the screen, and one of four add methods
 * then adds the preview surface. The focus indicator is either supplied once through
 * setFocusIndicator or created lazily by getFocusIndicator, and the add methods keep it in front
 * of the surface. onSizeChanged records the first measured size, and setAspectRatio resizes from
 * it: in CROP mode it overflows the parent with negative margins and exposes the overflow through
 * getOffset, and in INSIDE mode it fits inside and posts the new size on the EventBus.
 */
package com.renvozo.camera.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvozo.camera.CameraApp;
import com.renvozo.camera.data.PairInt;
import com.renvozo.camera.gl.GLTextureView;
import com.renvozo.camera.model.CameraConfig;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;

import de.greenrobot.event.EventBus;

public class PreviewFrameLayout extends RelativeLayout {

    private double aspectRatio;
    /**
     * First size this layout was given, the base for every later resize; it stays zero until
     * onSizeChanged runs.
     */
    private Point previewSize = new Point();
    /**
     * Half of the overflow in CROP mode with a TextureView attached, letting callers map view
     * coordinates into the larger preview; other paths leave it unchanged.
     */
    private Point offset = new Point();

    private boolean sizeInitialized = false;

    private FaceView faceView;
    private FocusIndicator focusIndicator;
    private View coverView;

    private GLSurfaceView glSurfaceView;
    private GLTextureView glTextureView;
    private SurfaceView surfaceView;
    private TextureView textureView;

    /**
     * Copy of CameraConfig.previewLayout at the last resize, so a mode change triggers a new
     * layout even when the ratio is the same.
     */
    private CameraConfig.PREVIEW_LAYOUT layoutMode = CameraConfig.PREVIEW_LAYOUT.CROP;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cover is added first, so preview surfaces added later sit above it until showCover
        // brings it back to the top.
        coverView = new View(context);
        coverView.setBackgroundColor(Color.BLACK);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Screen height over width, e.g. 1920 / 1080, about 1.78.
        float screenRatio = (float) DeviceUtil.getScreenHeight(CameraApp.getApplication()) / (float) DeviceUtil.getScreenWidth(CameraApp
                .getApplication());
        setAspectRatio(screenRatio);
    }

    public void addGLSurfaceView() {
        glSurfaceView = new GLSurfaceView(getContext());
        addView(glSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (focusIndicator != null) {
            ((View) focusIndicator).bringToFront();//防止预览窗口覆盖到对焦框
        }
    }

    public void addSurfaceView() {
        surfaceView = new SurfaceView(getContext());
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (focusIndicator != null) {
            ((View) focusIndicator).bringToFront();//防止预览窗口覆盖到对焦框
        }
    }

    @TargetApi(14)
    public void addTextureView() {
        textureView = new TextureView(getContext());
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (focusIndicator != null) {
            ((View) focusIndicator).bringToFront();//防止预览窗口覆盖到对焦框
        }
    }

    @TargetApi(14)
    public void addGLTextureView() {
        glTextureView = new GLTextureView(getContext());
        addView(glTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (focusIndicator != null) {
            ((View) focusIndicator).bringToFront();//防止预览窗口覆盖到对焦框
        }
    }

    public void showCover() {
        // Bringing it to the front places the black cover above the preview surface and the focus
        // indicator.
        coverView.bringToFront();
        coverView.setVisibility(VISIBLE);
    }

    public View getCoverView() {
        return coverView;
    }

    public FaceView getFaceView() {
        return faceView;
    }

    public FocusIndicator getFocusIndicator() {
        // Created lazily to fill this layout; once it exists, setFocusIndicator throws.
        if (focusIndicator == null) {
            FocusLayout layout = new FocusLayout(getContext());
            focusIndicator = layout;
            addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return focusIndicator;
    }

    public GLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public GLTextureView getGLTextureView() {
        return glTextureView;
    }

    public Point getOffset() {
        return offset;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the first size is kept, so the resizes done by setAspectRatio do not feed back into
        // previewSize.
        if (!sizeInitialized) {
            sizeInitialized = true;
            previewSize.x = w;
            previewSize.y = h;
        }
    }

    public void setAspectRatio(double ratio) {
        // Zero or negative ratios throw IllegalArgumentException.
        if (ratio <= 0.0) {
            throw new IllegalArgumentException();
        }

        if (aspectRatio != ratio || layoutMode != CameraConfig.previewLayout) {// 初次此函数的调用不会直接触发布局，等待sursfaceview初始化完毕，才会实现真正的view布局，在此之前此函数的逻辑后面还有
            Debug.debug("Camera_PreviewFrameLayout", "setAspectRatio ratio = " + ratio);

            // With debugEnabled the ratio is stored as given; otherwise it is inverted.
            if (CameraConfig.debugEnabled) {
                aspectRatio = ratio;
            } else {
                aspectRatio = 1.0 / ratio;
            }

            layoutMode = CameraConfig.previewLayout;

			/* 因为手机屏幕在竖放时（宽>高）和相机的预览尺寸的宽高是颠倒的，所以在这里要调转 */
            if (previewSize.x == 0 || previewSize.y == 0) {//此处surfaceview初始化尚未完成，只记录了比例，view的大小为没变化，布局未真正重置
                return;
            }

            int width = previewSize.x;
            int height = previewSize.y;

            if (CameraConfig.previewLayout == CameraConfig.PREVIEW_LAYOUT.CROP) {// 预览占满全屏，有裁切
                // With no TextureView attached, the layout just fills the parent and is centered.
                if (textureView == null || indexOfChild(textureView) == -1) {
                    LayoutParams p = ((LayoutParams) getLayoutParams());
                    p.width = LayoutParams.MATCH_PARENT;
                    p.height = LayoutParams.MATCH_PARENT;
                    p.topMargin = 0;
                    p.bottomMargin = 0;
                    p.addRule(CENTER_IN_PARENT);
                    setLayoutParams(p);
                } else {
                    // 裁切尺寸不变，但是需要重新计算可操控的比例
                    int hpadding = getPaddingLeft() + getPaddingRight();
                    int vpadding = getPaddingTop() + getPaddingBottom();
                    int newWidth = width - hpadding;
                    int newHeight = height - vpadding;

                    // Grows the smaller side so the frame covers the whole first size, with 0.5
                    // added to round to nearest. Example: 1080 x 1920 with no padding and
                    // aspectRatio 0.75: 1080 is not above 1440, so width becomes 1440 and height
                    // stays 1920.
                    if (newWidth > newHeight * aspectRatio) {
                        newHeight = (int) ((newWidth / aspectRatio) + 0.5);
                    } else {
                        newWidth = (int) ((newHeight * aspectRatio) + 0.5);
                    }

                    newWidth += hpadding;
                    newHeight += vpadding;

                    LayoutParams p = ((LayoutParams) getLayoutParams());
                    p.width = newWidth;
                    p.height = newHeight;

                    // Continuing the example, paddingX is 180, so margins of -180 on each side
                    // center the 1440-wide frame with 180 pixels hanging past each edge.
                    int paddingX = (newWidth - previewSize.x) / 2;
                    int paddingY = (newHeight - previewSize.y) / 2;
                    offset.x = paddingX;
                    offset.y = paddingY;

                    p.leftMargin = -paddingX;
                    p.rightMargin = -paddingX;
                    p.topMargin = -paddingY;
                    p.bottomMargin = -paddingY;

                    setLayoutParams(p);
                }
            } else if (CameraConfig.previewLayout == CameraConfig.PREVIEW_LAYOUT.INSIDE) {
                // 预览与裁切在一条线上，有黑边
                int hpadding = getPaddingLeft() + getPaddingRight();
                int vpadding = getPaddingTop() + getPaddingBottom();
                int newWidth = width - hpadding;
                int newHeight = height - vpadding;
                // Shrinks the larger side so the frame fits inside the first size: 1080 x 1920
                // with aspectRatio 0.75 gives 1080 x 1440.
                if (newWidth > newHeight * aspectRatio) {
                    newWidth = (int) ((newHeight * aspectRatio) + 0.5);
                } else {
                    newHeight = (int) ((newWidth / aspectRatio) + 0.5);
                }

                newWidth += hpadding;
                newHeight += vpadding;

                LayoutParams p = ((LayoutParams) getLayoutParams());
                p.width = newWidth;
                p.height = newHeight;
                p.leftMargin = 0;
                p.rightMargin = 0;
                p.topMargin = 0;
                p.bottomMargin = 0;
                // Centering is dropped in favor of top alignment with horizontal centering, so any
                // spare space lies below the preview.
                p.addRule(CENTER_IN_PARENT, 0);
                p.addRule(ALIGN_PARENT_TOP);
                p.addRule(CENTER_HORIZONTAL, TRUE);

                setLayoutParams(p);
                Debug.print("Camera_PreviewFrameLayout", "previewWidth = " + newWidth + " previewHeight = " + newHeight);

                PairInt size = new PairInt(newWidth, newHeight);
                // Subscribers on the default EventBus receive the fitted size, padding included.
                EventBus.getDefault().post(size);
            }
        }
    }

    public void setFocusIndicator(FocusIndicator focusIndicator) {
        // Only one indicator may be set, and only before getFocusIndicator has created one; a
        // second call throws.
        if (this.focusIndicator != null) {
            throw new ExceptionInInitializerError("FocusIndicator has inited");
        }
        this.focusIndicator = focusIndicator;
    }
}

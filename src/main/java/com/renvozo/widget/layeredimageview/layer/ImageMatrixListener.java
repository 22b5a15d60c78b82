package com.renvozo.widget.layeredimageview.layer;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Told by an ImageMatrixLayer how it moves and zooms the image.
 */
public interface ImageMatrixListener {

    /**
     * The image matrix was set on the container.
     */
    void onImageMatrixChanged(ImageMatrixLayer layer, Matrix matrix);

    /**
     * The image was fitted into the view and centred; baseScale is the fitting scale.
     */
    void onImageFitted(ImageMatrixLayer layer, Matrix matrix, float baseScale);

    /**
     * The image was scaled by these factors; inAnimation is true while it springs back or zooms
     * by animation.
     */
    void onImageScaled(ImageMatrixLayer layer, float scaleX, float scaleY, boolean inAnimation);

    /**
     * The image was moved by this distance; inAnimation as in onImageScaled.
     */
    void onImageTranslated(ImageMatrixLayer layer, float dx, float dy, boolean inAnimation);

    /**
     * The rectangle the image covers in the view changed.
     */
    void onDisplayRectChanged(ImageMatrixLayer layer, RectF displayRect);
}

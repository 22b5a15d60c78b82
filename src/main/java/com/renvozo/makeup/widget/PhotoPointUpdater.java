/*
 * Runs as a deferred task on a PhotoPointView, reading and writing that view's package-visible
 * fields directly. A press outside locate mode with editing allowed turns the bitmap display on.
 * In every other case it selects the point nearest the press, records its label as the selected
 * key, and asks for a redraw.
 */
package com.renvozo.makeup.widget;

/**
 * @Title: PhotoPointUpdater.java
 * @Package com.renvozo.makeup.widget
 * @Description: 用于找到最近的标识点并将其选中
 */
class PhotoPointUpdater implements Runnable
{
    final PhotoPointView pointView;

    PhotoPointUpdater(PhotoPointView photoPointView)
    {
        pointView = photoPointView;
    }

    @Override
    public void run()
    {
        // Locate mode or disabled editing falls through to selection below; the plain editable
        // mode only shows the bitmap.
        if (!pointView.locateMode && !pointView.editDisabled)
        {
            if (pointView.showBitmapListener != null)
            {
                pointView.bitmapShown = true;
                pointView.showBitmapListener.onToggled(true);
            }

            pointView.hasSelection = false;
            return;
        }

        pointView.selectedPoint = pointView.findNearestPoint(pointView.downPoint);
        if (pointView.selectedPoint != null)
        {
            pointView.selectedKey = pointView.selectedPoint.getLabel();
            pointView.hasSelection = true;
            // With editing disabled the point is still selected and drawn, but the listener is not
            // told.
            if (pointView.movePointListener != null && !pointView.editDisabled)
            {
                pointView.movePointListener.onSelected(pointView.selectedKey);
            }
            pointView.postInvalidate();
        }
    }
}

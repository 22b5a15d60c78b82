/*
 * Holds one brush stroke as plain public fields: its color, alpha, width, drawn path and the
 * transfer mode used when it is painted.
 */
package com.mt.mtxx.beauty;

import android.graphics.Path;
import android.graphics.Xfermode;

/**
 * 刷
 * 
 */
public class BrushStroke
{
    public int color;
    public float alpha;
    public int width;
    public Path path;
    public Xfermode xfermode;
}

/*
 * Groups attribute ids from R$attr into three arrays, each followed by index constants that give
 * an attribute's position in its array. For example, ImageMatrixLayer_minScale is 3, so it selects
 * the fourth entry, which has the same value as R$attr.minScale. Each index must stay aligned with
 * its array: reordering entries without renumbering makes an index read a different attribute.
 */
package com.renvozo.widget;

public final class R$styleable {
		/**
		 * The twenty entries follow R$attr from maxScale to pinchAction, matching indices 0 to 19
		 * below.
		 */
		public static final int[] ImageMatrixLayer = {
			0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
			0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040,
			0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
			0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048,
			0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c
		};
		public static final int ImageMatrixLayer_maxScale = 0;
		public static final int ImageMatrixLayer_maxScaleX = 1;
		public static final int ImageMatrixLayer_maxScaleY = 2;
		public static final int ImageMatrixLayer_minScale = 3;
		public static final int ImageMatrixLayer_minScaleX = 4;
		public static final int ImageMatrixLayer_minScaleY = 5;
		public static final int ImageMatrixLayer_zoomInStepSize = 6;
		public static final int ImageMatrixLayer_zoomInStepSizeX = 7;
		public static final int ImageMatrixLayer_zoomInStepSizeY = 8;
		public static final int ImageMatrixLayer_zoomOutStepSize = 9;
		public static final int ImageMatrixLayer_zoomOutStepSizeX = 10;
		public static final int ImageMatrixLayer_zoomOutStepSizeY = 11;
		public static final int ImageMatrixLayer_animationDuration = 12;
		public static final int ImageMatrixLayer_animationInterpolator = 13;
		public static final int ImageMatrixLayer_dampingLevel = 14;
		public static final int ImageMatrixLayer_singleTapAction = 15;
		public static final int ImageMatrixLayer_doubleTapAction = 16;
		public static final int ImageMatrixLayer_longPressAction = 17;
		public static final int ImageMatrixLayer_scrollAction = 18;
		public static final int ImageMatrixLayer_pinchAction = 19;
		/**
		 * The eleven entries run from windowSizeRatio to focusStrokeWidth, matching indices 0 to
		 * 10 below.
		 */
		public static final int[] MirrorWindowLayer = {
			0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a,
			0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e,
			0x7f01005f, 0x7f010060, 0x7f010061
		};
		public static final int MirrorWindowLayer_windowSizeRatio = 0;
		public static final int MirrorWindowLayer_windowBgColor = 1;
		public static final int MirrorWindowLayer_windowBgAlpha = 2;
		public static final int MirrorWindowLayer_windowBorderWidth = 3;
		public static final int MirrorWindowLayer_windowContentScale = 4;
		public static final int MirrorWindowLayer_windowPadding = 5;
		public static final int MirrorWindowLayer_showWindow = 6;
		public static final int MirrorWindowLayer_showFocus = 7;
		public static final int MirrorWindowLayer_focusColor = 8;
		public static final int MirrorWindowLayer_focusRadius = 9;
		public static final int MirrorWindowLayer_focusStrokeWidth = 10;
		/**
		 * The single entry is the pixelateScale id, read at index 0.
		 */
		public static final int[] PixelateImageLayer = {
			0x7f010066
		};
		public static final int PixelateImageLayer_pixelateScale = 0;
	}

/*
 * Maps attribute names to integer ids. The arrays in R$styleable group these same values, and
 * their index constants select entries by position.
 */
package com.renvozo.widget;

public final class R$attr {
		/**
		 * The ids from maxScale through pinchAction are consecutive, twenty in all, and form the
		 * ImageMatrixLayer array in this order.
		 */
		public static final int maxScale=0x7f010039;
		public static final int maxScaleX=0x7f01003a;
		public static final int maxScaleY=0x7f01003b;
		public static final int minScale=0x7f01003c;
		public static final int minScaleX=0x7f01003d;
		public static final int minScaleY=0x7f01003e;
		public static final int zoomInStepSize=0x7f01003f;
		public static final int zoomInStepSizeX=0x7f010040;
		public static final int zoomInStepSizeY=0x7f010041;
		public static final int zoomOutStepSize=0x7f010042;
		public static final int zoomOutStepSizeX=0x7f010043;
		public static final int zoomOutStepSizeY=0x7f010044;
		public static final int animationDuration=0x7f010045;
		public static final int animationInterpolator=0x7f010046;
		public static final int dampingLevel=0x7f010047;
		public static final int singleTapAction=0x7f010048;
		public static final int doubleTapAction=0x7f010049;
		public static final int longPressAction=0x7f01004a;
		public static final int scrollAction=0x7f01004b;
		public static final int pinchAction=0x7f01004c;
		/**
		 * windowSizeRatio through focusStrokeWidth are the eleven MirrorWindowLayer entries, in
		 * the same order.
		 */
		public static final int windowSizeRatio=0x7f010057;
		public static final int windowBgColor=0x7f010058;
		public static final int windowBgAlpha=0x7f010059;
		public static final int windowBorderWidth=0x7f01005a;
		public static final int windowContentScale=0x7f01005b;
		public static final int windowPadding=0x7f01005c;
		public static final int showWindow=0x7f01005d;
		public static final int showFocus=0x7f01005e;
		public static final int focusColor=0x7f01005f;
		public static final int focusRadius=0x7f010060;
		public static final int focusStrokeWidth=0x7f010061;
		/**
		 * pixelateScale is the only PixelateImageLayer entry, and title belongs to none of the
		 * three arrays.
		 */
		public static final int pixelateScale=0x7f010066;
		public static final int title=0x7f01008f;
	}

/*
 * Maps id names to integer values for this package. The values do not rise in declaration order
 * (middle comes after screen yet is smaller), so no value can be derived from its neighbour.
 */
package com.renvozo.widget;

public final class R$id {
		public static final int none=0x7f0d000b;
		public static final int restore=0x7f0d000c;
		public static final int zoomInStepByStep=0x7f0d000d;
		public static final int zoomInToMaxScale=0x7f0d000e;
		public static final int zoomOutStepByStep=0x7f0d000f;
		public static final int zoomOutToMinScale=0x7f0d0010;
		public static final int bothSingleAndMultiple=0x7f0d0011;
		public static final int multiplePointersDrag=0x7f0d0012;
		public static final int singlePointerDrag=0x7f0d0013;
		public static final int scale=0x7f0d0014;
		public static final int normal=0x7f0d002c;
		public static final int title=0x7f0d017c;
		public static final int screen=0x7f0d0281;
		public static final int middle=0x7f0d019a;
		public static final int icon=0x7f0d02f1;
		public static final int text=0x7f0d0422;
	}

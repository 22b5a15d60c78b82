package com.renvozo.library.uxkit.widget.foldview;

public final class R {

	public static final class anim {
	}

	public static final class attr {

		public static final int FV_HEAD_WIDTH = 0x7f010026;

		public static final int FV_LIST_CAN_FOLD = 0x7f010029;

		public static final int FV_LIST_FOOTER_VISIBLE = 0x7f01002c;

		public static final int FV_LIST_HEADER_VISIBLE = 0x7f01002b;

		public static final int FV_LIST_HEAD_ANIM_HEIGHT = 0x7f01002a;

		public static final int FV_LIST_HEIGHT = 0x7f010028;

		public static final int FV_SUB_WIDTH = 0x7f010027;

		public static final int FV_TITLE_HEIGHT = 0x7f01002d;

		public static final int FV_TITLE_LINE_COLOR = 0x7f010032;

		public static final int FV_TITLE_LINE_MARGIN = 0x7f010034;

		public static final int FV_TITLE_LINE_WIDTH = 0x7f010033;

		public static final int FV_TITLE_MARGIN_TOP = 0x7f01002e;

		public static final int FV_TITLE_TEXT_COLOR = 0x7f01002f;

		public static final int FV_TITLE_TEXT_MARGIN = 0x7f010031;

		public static final int FV_TITLE_TEXT_SIZE = 0x7f010030;

		public static final int title = 0x7f01008f;

	}

	public static final class bool {
	}

	public static final class color {
	}

	public static final class dimen {
	}

	public static final class drawable {
	}

	public static final class id {

		public static final int bottom = 0x7f0d0022;

		public static final int center = 0x7f0d0028;

		public static final int foldView = 0x7f0d01d7;

		public static final int foldview_recyclerview = 0x7f0d0001;

		public static final int foldview_titleview = 0x7f0d0002;

		public static final int icon = 0x7f0d02f1;

		public static final int left = 0x7f0d0029;

		public static final int middle = 0x7f0d019a;

		public static final int none = 0x7f0d000b;

		public static final int normal = 0x7f0d002c;

		public static final int right = 0x7f0d002a;

		public static final int screen = 0x7f0d0281;

		public static final int seekbar = 0x7f0d01d6;

		public static final int text = 0x7f0d0422;

		public static final int title = 0x7f0d017c;

		public static final int top = 0x7f0d0023;

	}

	public static final class integer {
	}

	public static final class layout {

		public static final int foldview_seek = 0x7f030072;

	}

	public static final class string {

		public static final int app_name = 0x7f090401;

	}

	public static final class style {
	}

	public static final class styleable {

		public static final int FoldView_FV_HEAD_WIDTH = 0x00000000;

		public static final int FoldView_FV_LIST_CAN_FOLD = 0x00000003;

		public static final int FoldView_FV_LIST_FOOTER_VISIBLE = 0x00000006;

		public static final int FoldView_FV_LIST_HEADER_VISIBLE = 0x00000005;

		public static final int FoldView_FV_LIST_HEAD_ANIM_HEIGHT = 0x00000004;

		public static final int FoldView_FV_LIST_HEIGHT = 0x00000002;

		public static final int FoldView_FV_SUB_WIDTH = 0x00000001;

		public static final int FoldView_FV_TITLE_HEIGHT = 0x00000007;

		public static final int FoldView_FV_TITLE_LINE_COLOR = 0x0000000c;

		public static final int FoldView_FV_TITLE_LINE_MARGIN = 0x0000000e;

		public static final int FoldView_FV_TITLE_LINE_WIDTH = 0x0000000d;

		public static final int FoldView_FV_TITLE_MARGIN_TOP = 0x00000008;

		public static final int FoldView_FV_TITLE_TEXT_COLOR = 0x00000009;

		public static final int FoldView_FV_TITLE_TEXT_MARGIN = 0x0000000b;

		public static final int FoldView_FV_TITLE_TEXT_SIZE = 0x0000000a;

		public static final int[] FoldView = {
			0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
			0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
			0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
			0x7f010032, 0x7f010033, 0x7f010034
		};

	}

}

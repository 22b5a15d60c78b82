/*
 * Index tables for reading custom view attributes. Each int[] lists attribute resource ids for one
 * view or component. Each int constant named Group_attr is the position of that attribute inside
 * the array of the same group. Code passes an array to obtainStyledAttributes and reads values
 * from the returned TypedArray at these positions, so an index only has meaning with its own
 * array. Every array here is in ascending numeric order, and the positions follow that order, not
 * the alphabetical order of the constants. Changing an array without renumbering its constants
 * makes reads return a different attribute.
 */
package com.renvozo.meiyancamera;

public final class R$styleable {
	/**
	 * Positions 0 and 1 in the two-entry ArrowIndicatorViewGroup array; tabbar_num reads the first
	 * entry and tabbar_position the second.
	 */
	public static final int ArrowIndicatorViewGroup_tabbar_num = 0;
	public static final int ArrowIndicatorViewGroup_tabbar_position = 1;
	/**
	 * Declared alphabetically but numbered by array position: centerLogo is 0, logoWidth 1,
	 * logoHeight 2, bgColor 3, animDelay 4, animDuration 5, so animDelay reads the fifth of the
	 * six CameraWelcomeView entries.
	 */
	public static final int CameraWelcomeView_animDelay = 4;
	public static final int CameraWelcomeView_animDuration = 5;
	public static final int CameraWelcomeView_bgColor = 3;
	public static final int CameraWelcomeView_centerLogo = 0;
	public static final int CameraWelcomeView_logoHeight = 2;
	public static final int CameraWelcomeView_logoWidth = 1;
	/**
	 * android_orientation 0 and android_background 1 take the first two positions because their
	 * ids are the two smallest in the CirclePageIndicator array; the vpi attributes fill positions
	 * 2 to 8.
	 */
	public static final int CirclePageIndicator_android_background = 1;
	public static final int CirclePageIndicator_android_orientation = 0;
	public static final int CirclePageIndicator_vpiCentered = 2;
	public static final int CirclePageIndicator_vpiFillColor = 4;
	public static final int CirclePageIndicator_vpiPageColor = 5;
	public static final int CirclePageIndicator_vpiRadius = 6;
	public static final int CirclePageIndicator_vpiSnap = 7;
	public static final int CirclePageIndicator_vpiStrokeColor = 8;
	public static final int CirclePageIndicator_vpiStrokeWidth = 3;
	/**
	 * DrawMaskView indices run from 0 for paintColor to 20 for showMask, one per entry of its
	 * 21-entry array, with no gaps or repeats.
	 */
	public static final int DrawMaskView_adjustAnimDuration = 15;
	public static final int DrawMaskView_adjustZoomInInterpolator = 16;
	public static final int DrawMaskView_adjustZoomOutInterpolator = 17;
	public static final int DrawMaskView_allowAdjust = 18;
	public static final int DrawMaskView_allowDrag = 10;
	public static final int DrawMaskView_allowDraw = 12;
	public static final int DrawMaskView_allowScale = 11;
	/**
	 * The eraser triple sits at 3 to 5 and the mask pair at 6 and 7, right after the paint triple
	 * at 0 to 2, matching consecutive array entries.
	 */
	public static final int DrawMaskView_eraserAlpha = 4;
	public static final int DrawMaskView_eraserColor = 3;
	public static final int DrawMaskView_eraserRadius = 5;
	public static final int DrawMaskView_maskAlpha = 7;
	public static final int DrawMaskView_maskColor = 6;
	public static final int DrawMaskView_maskMaxScale = 14;
	public static final int DrawMaskView_maskMinScale = 13;
	public static final int DrawMaskView_paintAlpha = 1;
	public static final int DrawMaskView_paintColor = 0;
	public static final int DrawMaskView_paintRadius = 2;
	public static final int DrawMaskView_showMask = 20;
	public static final int DrawMaskView_showZoomWindow = 19;
	public static final int DrawMaskView_zoomWindowBorderSize = 9;
	public static final int DrawMaskView_zoomWindowSizeRate = 8;
	/**
	 * FoldView indices cover 0 to 14 exactly once across its 15 constants, matching the 15 ids in
	 * the FoldView array.
	 */
	public static final int FoldView_FV_HEAD_WIDTH = 0;
	public static final int FoldView_FV_LIST_CAN_FOLD = 3;
	public static final int FoldView_FV_LIST_FOOTER_VISIBLE = 6;
	public static final int FoldView_FV_LIST_HEADER_VISIBLE = 5;
	public static final int FoldView_FV_LIST_HEAD_ANIM_HEIGHT = 4;
	public static final int FoldView_FV_LIST_HEIGHT = 2;
	public static final int FoldView_FV_SUB_WIDTH = 1;
	public static final int FoldView_FV_TITLE_HEIGHT = 7;
	public static final int FoldView_FV_TITLE_LINE_COLOR = 12;
	public static final int FoldView_FV_TITLE_LINE_MARGIN = 14;
	public static final int FoldView_FV_TITLE_LINE_WIDTH = 13;
	public static final int FoldView_FV_TITLE_MARGIN_TOP = 8;
	public static final int FoldView_FV_TITLE_TEXT_COLOR = 9;
	public static final int FoldView_FV_TITLE_TEXT_MARGIN = 11;
	public static final int FoldView_FV_TITLE_TEXT_SIZE = 10;
	/**
	 * cornerSrc 0, cornerSrcV 1, cornerSrcH 2, paddingFour 3: V precedes H here although the names
	 * sort the other way.
	 */
	public static final int IMGEditClipView_cornerSrc = 0;
	public static final int IMGEditClipView_cornerSrcH = 2;
	public static final int IMGEditClipView_cornerSrcV = 1;
	public static final int IMGEditClipView_paddingFour = 3;
	/**
	 * ImageMatrixLayer has 20 entries; the scale and step-size attributes take 0 to 11, the
	 * animation settings 12 and 13, dampingLevel 14, and the tap, press, scroll and pinch actions
	 * 15 to 19.
	 */
	public static final int ImageMatrixLayer_animationDuration = 12;
	public static final int ImageMatrixLayer_animationInterpolator = 13;
	public static final int ImageMatrixLayer_dampingLevel = 14;
	public static final int ImageMatrixLayer_doubleTapAction = 16;
	public static final int ImageMatrixLayer_longPressAction = 17;
	public static final int ImageMatrixLayer_maxScale = 0;
	public static final int ImageMatrixLayer_maxScaleX = 1;
	public static final int ImageMatrixLayer_maxScaleY = 2;
	public static final int ImageMatrixLayer_minScale = 3;
	public static final int ImageMatrixLayer_minScaleX = 4;
	public static final int ImageMatrixLayer_minScaleY = 5;
	public static final int ImageMatrixLayer_pinchAction = 19;
	public static final int ImageMatrixLayer_scrollAction = 18;
	public static final int ImageMatrixLayer_singleTapAction = 15;
	public static final int ImageMatrixLayer_zoomInStepSize = 6;
	public static final int ImageMatrixLayer_zoomInStepSizeX = 7;
	public static final int ImageMatrixLayer_zoomInStepSizeY = 8;
	public static final int ImageMatrixLayer_zoomOutStepSize = 9;
	public static final int ImageMatrixLayer_zoomOutStepSizeX = 10;
	public static final int ImageMatrixLayer_zoomOutStepSizeY = 11;
	/**
	 * LinePageIndicator has android_background at 0, while the same attribute is at 1 in
	 * CirclePageIndicator and 2 in TitlePageIndicator, so an index from one group cannot stand in
	 * for another's.
	 */
	public static final int LinePageIndicator_android_background = 0;
	public static final int LinePageIndicator_vpiCentered = 1;
	public static final int LinePageIndicator_vpiGapWidth = 6;
	public static final int LinePageIndicator_vpiLineWidth = 5;
	public static final int LinePageIndicator_vpiSelectedColor = 2;
	public static final int LinePageIndicator_vpiStrokeWidth = 3;
	public static final int LinePageIndicator_vpiUnselectedColor = 4;
	/**
	 * LockPatternView_aspect 0 through indicator_code_lock_drag_direction_warn 7 index the eight
	 * ids of its array.
	 */
	public static final int LockPatternView_aspect = 0;
	public static final int LockPatternView_default_show_cell_src = 1;
	public static final int LockPatternView_default_touch_cell_src = 2;
	public static final int LockPatternView_indicator_code_lock_drag_direction_normal = 6;
	public static final int LockPatternView_indicator_code_lock_drag_direction_warn = 7;
	public static final int LockPatternView_indicator_code_lock_point_area_normal = 4;
	public static final int LockPatternView_indicator_code_lock_point_area_warn = 5;
	public static final int LockPatternView_indicator_lock_point_area_default = 3;
	/**
	 * windowSizeRatio is 0 and focusStrokeWidth 10, the last of the 11 MirrorWindowLayer
	 * positions.
	 */
	public static final int MirrorWindowLayer_focusColor = 8;
	public static final int MirrorWindowLayer_focusRadius = 9;
	public static final int MirrorWindowLayer_focusStrokeWidth = 10;
	public static final int MirrorWindowLayer_showFocus = 7;
	public static final int MirrorWindowLayer_showWindow = 6;
	public static final int MirrorWindowLayer_windowBgAlpha = 2;
	public static final int MirrorWindowLayer_windowBgColor = 1;
	public static final int MirrorWindowLayer_windowBorderWidth = 3;
	public static final int MirrorWindowLayer_windowContentScale = 4;
	public static final int MirrorWindowLayer_windowPadding = 5;
	public static final int MirrorWindowLayer_windowSizeRatio = 0;
	/**
	 * These four constants cover every entry of the MtSeekBar array; isHorzontal is spelled as
	 * declared.
	 */
	public static final int MtSeekBar_isHorzontal = 3;
	public static final int MtSeekBar_progressWidth = 2;
	public static final int MtSeekBar_thumb = 0;
	public static final int MtSeekBar_thumbOffset = 1;
	/**
	 * PixelateImageLayer has a single attribute, so its only valid index is 0.
	 */
	public static final int PixelateImageLayer_pixelateScale = 0;
	/**
	 * PullToRefresh spans 19 positions, from 0 for ptrRefreshableViewBackground to 18 for
	 * ptrDrawableBottom; ptrDrawableTop 17 and ptrDrawableBottom 18 come last although the other
	 * drawables sit at 6 to 8.
	 */
	public static final int PullToRefresh_ptrAdapterViewBackground = 16;
	public static final int PullToRefresh_ptrAnimationStyle = 12;
	public static final int PullToRefresh_ptrDrawable = 6;
	public static final int PullToRefresh_ptrDrawableBottom = 18;
	public static final int PullToRefresh_ptrDrawableEnd = 8;
	public static final int PullToRefresh_ptrDrawableStart = 7;
	public static final int PullToRefresh_ptrDrawableTop = 17;
	public static final int PullToRefresh_ptrHeaderBackground = 1;
	public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
	public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
	public static final int PullToRefresh_ptrHeaderTextColor = 2;
	public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
	public static final int PullToRefresh_ptrMode = 4;
	public static final int PullToRefresh_ptrOverScroll = 9;
	public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
	public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
	public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
	public static final int PullToRefresh_ptrShowIndicator = 5;
	public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	/**
	 * The prefix matches the array name TakeVideoBar_Style, so each constant reads one of that
	 * array's eight entries, from totalTime 0 to leastTakedTime 7.
	 */
	public static final int TakeVideoBar_Style_backColor = 1;
	public static final int TakeVideoBar_Style_cursorColor = 3;
	public static final int TakeVideoBar_Style_cursorUpdate = 6;
	public static final int TakeVideoBar_Style_deleteColor = 5;
	public static final int TakeVideoBar_Style_leastTakedTime = 7;
	public static final int TakeVideoBar_Style_lineColor = 4;
	public static final int TakeVideoBar_Style_progressColor = 2;
	public static final int TakeVideoBar_Style_totalTime = 0;
	/**
	 * TitlePageIndicator starts with android_textSize 0, android_textColor 1, android_background 2
	 * and vpiSelectedColor 3, matching the four smallest ids of its 15-entry array.
	 */
	public static final int TitlePageIndicator_android_background = 2;
	public static final int TitlePageIndicator_android_textColor = 1;
	public static final int TitlePageIndicator_android_textSize = 0;
	public static final int TitlePageIndicator_vpiClipPadding = 4;
	public static final int TitlePageIndicator_vpiFooterColor = 5;
	public static final int TitlePageIndicator_vpiFooterIndicatorHeight = 8;
	public static final int TitlePageIndicator_vpiFooterIndicatorStyle = 7;
	public static final int TitlePageIndicator_vpiFooterIndicatorUnderlinePadding = 9;
	public static final int TitlePageIndicator_vpiFooterLineHeight = 6;
	public static final int TitlePageIndicator_vpiFooterPadding = 10;
	public static final int TitlePageIndicator_vpiLinePosition = 11;
	public static final int TitlePageIndicator_vpiSelectedBold = 12;
	public static final int TitlePageIndicator_vpiSelectedColor = 3;
	public static final int TitlePageIndicator_vpiTitlePadding = 13;
	public static final int TitlePageIndicator_vpiTopPadding = 14;
	/**
	 * TopBarView indices 0 to 8: image sources, labels and title take 0 to 4, the visibility flags
	 * 5 and 6, and the margins 7 and 8.
	 */
	public static final int TopBarView_is_left_image_visible = 5;
	public static final int TopBarView_is_right_image_visible = 6;
	public static final int TopBarView_left_image_src = 0;
	public static final int TopBarView_left_label = 1;
	public static final int TopBarView_left_margin = 7;
	public static final int TopBarView_right_image_src = 4;
	public static final int TopBarView_right_label = 3;
	public static final int TopBarView_right_margin = 8;
	public static final int TopBarView_title = 2;
	/**
	 * Here vpiSelectedColor is 1, but it is 3 in TitlePageIndicator and 2 in LinePageIndicator,
	 * even though all three arrays hold the same id for it.
	 */
	public static final int UnderlinePageIndicator_android_background = 0;
	public static final int UnderlinePageIndicator_vpiFadeDelay = 3;
	public static final int UnderlinePageIndicator_vpiFadeLength = 4;
	public static final int UnderlinePageIndicator_vpiFades = 2;
	public static final int UnderlinePageIndicator_vpiSelectedColor = 1;
	/**
	 * Six positions into ViewPagerIndicator; vpiTabPageIndicatorStyle is 4 and
	 * vpiTitlePageIndicatorStyle 3, so the numbering follows the array, not the declarations.
	 */
	public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
	public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
	public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
	public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
	public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
	public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	/**
	 * The com_facebook groups follow the same scheme with lowercase group names;
	 * friend_picker_fragment has one entry, so multi_select is 0.
	 */
	public static final int com_facebook_friend_picker_fragment_multi_select = 0;
	/**
	 * Five like_view positions; they index only com_facebook_like_view, not the other com_facebook
	 * arrays that also start at 0.
	 */
	public static final int com_facebook_like_view_auxiliary_view_position = 3;
	public static final int com_facebook_like_view_foreground_color = 0;
	public static final int com_facebook_like_view_horizontal_alignment = 4;
	public static final int com_facebook_like_view_object_id = 1;
	public static final int com_facebook_like_view_style = 2;
	/**
	 * login_view indices 0 to 3 match the four ids of com_facebook_login_view.
	 */
	public static final int com_facebook_login_view_confirm_logout = 0;
	public static final int com_facebook_login_view_fetch_user_info = 1;
	public static final int com_facebook_login_view_login_text = 2;
	public static final int com_facebook_login_view_logout_text = 3;
	/**
	 * Seven picker_fragment positions; done_button_background at 6 is the last entry of
	 * com_facebook_picker_fragment.
	 */
	public static final int com_facebook_picker_fragment_done_button_background = 6;
	public static final int com_facebook_picker_fragment_done_button_text = 4;
	public static final int com_facebook_picker_fragment_extra_fields = 1;
	public static final int com_facebook_picker_fragment_show_pictures = 0;
	public static final int com_facebook_picker_fragment_show_title_bar = 2;
	public static final int com_facebook_picker_fragment_title_bar_background = 5;
	public static final int com_facebook_picker_fragment_title_text = 3;
	/**
	 * place_picker_fragment covers four positions, with radius_in_meters first.
	 */
	public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
	public static final int com_facebook_place_picker_fragment_results_limit = 1;
	public static final int com_facebook_place_picker_fragment_search_text = 2;
	public static final int com_facebook_place_picker_fragment_show_search_box = 3;
	/**
	 * preset_size 0 and is_cropped 1 index the two-entry profile_picture_view array.
	 */
	public static final int com_facebook_profile_picture_view_is_cropped = 1;
	public static final int com_facebook_profile_picture_view_preset_size = 0;
	/**
	 * Each array's length equals its group's count of index constants, for example two entries for
	 * ArrowIndicatorViewGroup's two indices.
	 */
	public static final int[] ArrowIndicatorViewGroup = new int[] { 2130771972, 2130771973 };
	public static final int[] CameraWelcomeView = new int[] { 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
	/**
	 * The id 16842964 here reappears at position 0 of LinePageIndicator and UnderlinePageIndicator
	 * and at position 2 of TitlePageIndicator; each array that declares android_background holds
	 * that same id.
	 */
	public static final int[] CirclePageIndicator = new int[] { 16842948, 16842964, 2130771968, 2130771970, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984 };
	/**
	 * 21 consecutive ids, matching DrawMaskView indices 0 to 20.
	 */
	public static final int[] DrawMaskView = new int[] { 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005 };
	public static final int[] FoldView = new int[] { 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020 };
	public static final int[] IMGEditClipView = new int[] { 2130772021, 2130772022, 2130772023, 2130772024 };
	public static final int[] ImageMatrixLayer = new int[] { 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044 };
	/**
	 * Shares ids with CirclePageIndicator, TitlePageIndicator and UnderlinePageIndicator for the
	 * common vpi attributes; 2130771968 sits at 2 in CirclePageIndicator but at 1 here, matching
	 * vpiCentered in each.
	 */
	public static final int[] LinePageIndicator = new int[] { 16842964, 2130771968, 2130771969, 2130771970, 2130771971, 2130772045, 2130772046 };
	public static final int[] LockPatternView = new int[] { 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054 };
	public static final int[] MirrorWindowLayer = new int[] { 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065 };
	public static final int[] MtSeekBar = new int[] { 2130772066, 2130772067, 2130772068, 2130772069 };
	/**
	 * One-element array for the single pixelateScale index 0.
	 */
	public static final int[] PixelateImageLayer = new int[] { 2130772070 };
	public static final int[] PullToRefresh = new int[] { 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089 };
	public static final int[] TakeVideoBar_Style = new int[] { 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097 };
	/**
	 * Holds three smaller ids before 2130771969, which is why vpiSelectedColor is 3 here rather
	 * than 0 or 1.
	 */
	public static final int[] TitlePageIndicator = new int[] { 16842901, 16842904, 16842964, 2130771969, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108 };
	public static final int[] TopBarView = new int[] { 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117 };
	/**
	 * Five entries; sharing ids with the other page indicators does not change this group's own
	 * index numbering.
	 */
	public static final int[] UnderlinePageIndicator = new int[] { 16842964, 2130771969, 2130772118, 2130772119, 2130772120 };
	public static final int[] ViewPagerIndicator = new int[] { 2130772121, 2130772122, 2130772123, 2130772124, 2130772125, 2130772126 };
	/**
	 * The com_facebook arrays continue the consecutive numbering from the array above, one id per
	 * attribute.
	 */
	public static final int[] com_facebook_friend_picker_fragment = new int[] { 2130772127 };
	public static final int[] com_facebook_like_view = new int[] { 2130772128, 2130772129, 2130772130, 2130772131, 2130772132 };
	public static final int[] com_facebook_login_view = new int[] { 2130772133, 2130772134, 2130772135, 2130772136 };
	public static final int[] com_facebook_picker_fragment = new int[] { 2130772137, 2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143 };
	public static final int[] com_facebook_place_picker_fragment = new int[] { 2130772144, 2130772145, 2130772146, 2130772147 };
	/**
	 * Last array, with two ids for preset_size and is_cropped.
	 */
	public static final int[] com_facebook_profile_picture_view = new int[] { 2130772148, 2130772149 };
}

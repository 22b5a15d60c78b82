/*
 * Maps each layout name to a fixed int resource ID in Android's packed format, so code can name a
 * layout instead of writing its number. Every value splits into three parts: the top byte 0x7f for
 * the app's own package, the next byte 0x03 for the layout type, and the low 16 bits as the entry
 * index. The constants are independent and are only read as static fields, so there is no shared
 * state and no call order. Entries are listed in name order, and the index rises by one per entry,
 * from 0x0000 to 0x015d.
 */
package com.renvozo.meiyancamera;

/**
 * Contains all layout resources used in this project
 *
 */
public final class R$layout {
    /**
     * Index 0 of the layout type. Splitting 0x7f030000 works like this: value >>> 24 gives 0x7f,
     * (value >> 16) & 0xff gives 0x03, and value & 0xffff gives 0x0000. The same three steps give
     * 0x7f and 0x03 for every constant below. Only the low half changes from one entry to the
     * next.
     */
    public static final int activity_ad_webivew=0x7f030000;
    /**
     * Each field is a static final int set from a constant expression, so Java treats it as a
     * compile-time constant. The compiler copies the number itself into any class that reads it. A
     * class compiled against one set of these values keeps the old number if this class changes
     * and that class is not recompiled. For that reason every reader has to be built together with
     * this class.
     */
    public static final int activity_album=0x7f030001;
    public static final int activity_beautifer_miji=0x7f030002;
    public static final int activity_beauty_heighten2=0x7f030003;
    public static final int activity_camera_adjust=0x7f030004;
    public static final int activity_camera_video=0x7f030005;
    public static final int activity_color_of_skin=0x7f030006;
    public static final int activity_common_webivew=0x7f030007;
    public static final int activity_folder_chooser=0x7f030008;
    /**
     * Here the low half 0x0009 makes this the tenth layout entry, at index 9. It comes right after
     * activity_folder_chooser at index 8 because 'f' sorts before 'h'.
     */
    public static final int activity_home=0x7f030009;
    public static final int activity_music_center=0x7f03000a;
    public static final int activity_oauth_authorize_webview=0x7f03000b;
    public static final int activity_startup=0x7f03000c;
    /**
     * album_grid comes before album_grid_item because a name that is a prefix of another sorts
     * first. The same rule puts album_list before album_list_item and setting_division before
     * setting_division_fill.
     */
    public static final int album_grid=0x7f03000d;
    public static final int album_grid_item=0x7f03000e;
    public static final int album_list=0x7f03000f;
    public static final int album_list_item=0x7f030010;
    public static final int album_main=0x7f030011;
    public static final int album_select_item=0x7f030012;
    public static final int album_selector=0x7f030013;
    public static final int app_fragment=0x7f030014;
    public static final int app_home=0x7f030015;
    public static final int app_home_second_page=0x7f030016;
    public static final int app_mobile_activity=0x7f030017;
    public static final int app_setting=0x7f030018;
    public static final int app_update=0x7f030019;
    public static final int base_effects_group_fragment=0x7f03001a;
    public static final int base_save_share_fragment=0x7f03001b;
    public static final int beautify__auto_manual_radios=0x7f03001c;
    public static final int beautify__bottom_bar_with_cancel_and_ok=0x7f03001d;
    public static final int beautify__common_auto_view_with_title=0x7f03001e;
    public static final int beautify__common_auto_view_without_title=0x7f03001f;
    public static final int beautify__common_manual_view=0x7f030020;
    public static final int beautify__skin_manual_view=0x7f030021;
    public static final int beautify__teeth_manual_view=0x7f030022;
    /**
     * Names are sorted by character code. The beautify__ names just above come first because their
     * sixth letter 'i' sorts before the 'y' in beauty_. So all seven beautify__ entries, 0x1c to
     * 0x22, sit before this one at 0x23.
     */
    public static final int beauty_brighteye=0x7f030023;
    public static final int beauty_camera_guide_fragment=0x7f030024;
    public static final int beauty_edit=0x7f030025;
    public static final int beauty_effect=0x7f030026;
    public static final int beauty_effect_setting=0x7f030027;
    public static final int beauty_enlargeeyes=0x7f030028;
    public static final int beauty_heighten_help=0x7f030029;
    public static final int beauty_heighten_indicate_block2=0x7f03002a;
    public static final int beauty_heighten_indicate_line2=0x7f03002b;
    public static final int beauty_help=0x7f03002c;
    public static final int beauty_main=0x7f03002d;
    public static final int beauty_qudou=0x7f03002e;
    public static final int beauty_removeblackeye=0x7f03002f;
    public static final int beauty_share_page_next_step=0x7f030030;
    public static final int beauty_shoulian=0x7f030031;
    public static final int beauty_skin_activity=0x7f030032;
    public static final int beauty_teeth_activity=0x7f030033;
    public static final int beauty_top=0x7f030034;
    public static final int bottom_bar=0x7f030035;
    public static final int bucket_list_item=0x7f030036;
    public static final int camera_beauty_effect_fragment_myxj=0x7f030037;
    public static final int camera_beauty_effect_fragment_new=0x7f030038;
    public static final int camera_beauty_level_fragment=0x7f030039;
    public static final int camera_correct_multiple_dialog=0x7f03003a;
    /**
     * The six camera_guide_ entries take the consecutive indices 0x3b through 0x40, so suffix n
     * maps to 0x3a + n. For example, camera_guide_4 is 0x3a + 4 = 0x3e. This link between suffix
     * and index comes only from the sort order, because nothing else sorts between these names.
     */
    public static final int camera_guide_1=0x7f03003b;
    public static final int camera_guide_2=0x7f03003c;
    public static final int camera_guide_3=0x7f03003d;
    public static final int camera_guide_4=0x7f03003e;
    public static final int camera_guide_5=0x7f03003f;
    public static final int camera_guide_6=0x7f030040;
    public static final int camera_layout=0x7f030041;
    public static final int camera_setting_activity=0x7f030042;
    public static final int camera_setting_window=0x7f030043;
    public static final int camera_video_save_option_layout=0x7f030044;
    public static final int chat_list_item_left=0x7f030045;
    public static final int chat_list_item_right=0x7f030046;
    public static final int com_facebook_friendpickerfragment=0x7f030047;
    public static final int com_facebook_login_activity_layout=0x7f030048;
    public static final int com_facebook_picker_activity_circle_row=0x7f030049;
    public static final int com_facebook_picker_checkbox=0x7f03004a;
    public static final int com_facebook_picker_image=0x7f03004b;
    public static final int com_facebook_picker_list_row=0x7f03004c;
    public static final int com_facebook_picker_list_section_header=0x7f03004d;
    public static final int com_facebook_picker_search_box=0x7f03004e;
    public static final int com_facebook_picker_title_bar=0x7f03004f;
    public static final int com_facebook_picker_title_bar_stub=0x7f030050;
    public static final int com_facebook_placepickerfragment=0x7f030051;
    public static final int com_facebook_placepickerfragment_list_row=0x7f030052;
    public static final int com_facebook_search_bar_layout=0x7f030053;
    public static final int com_facebook_tooltip_bubble=0x7f030054;
    public static final int com_facebook_usersettingsfragment=0x7f030055;
    public static final int com_renren_activity_login=0x7f030056;
    public static final int common__bottom_bar_with_cancel_and_ok=0x7f030057;
    public static final int common_fling_animation=0x7f030058;
    public static final int common_top_bar_only_title=0x7f030059;
    public static final int common_top_bar_with_cancel_and_ok=0x7f03005a;
    public static final int common_top_bar_with_cancel_and_send=0x7f03005b;
    public static final int common_top_bar_with_cancel_in_right=0x7f03005c;
    public static final int common_top_bar_with_left_return=0x7f03005d;
    /**
     * Other resource kinds in this package differ in the second byte: the raw entries use 0x07 and
     * the menu entry uses 0x10. So 0x7f03005e can never equal a raw or menu ID, even where the low
     * halves match.
     */
    public static final int dialog_alert=0x7f03005e;
    public static final int dialog_imgsize_chose_portrait=0x7f03005f;
    public static final int dialog_operate_ad=0x7f030060;
    public static final int dialog_permission_vertical_item=0x7f030061;
    public static final int dialog_permission_vertical_items=0x7f030062;
    public static final int dialog_personal_info=0x7f030063;
    public static final int dialog_progress=0x7f030064;
    public static final int dialog_progressing=0x7f030065;
    public static final int dialog_push=0x7f030066;
    public static final int dialog_share=0x7f030067;
    public static final int dialog_share_success=0x7f030068;
    public static final int dialog_update360=0x7f030069;
    public static final int edit_rotate=0x7f03006a;
    public static final int effect_list_item=0x7f03006b;
    public static final int feed_back_activity=0x7f03006c;
    public static final int fill_light_setting_window=0x7f03006d;
    public static final int flash_setting_window=0x7f03006e;
    public static final int flipper_childview=0x7f03006f;
    public static final int focus_indicator=0x7f030070;
    public static final int folder_list_item=0x7f030071;
    public static final int foldview_seek=0x7f030072;
    /**
     * The fragment_ layouts form one unbroken run from 0x73 to 0x7d, eleven entries in all,
     * because their shared prefix keeps them together in the sort.
     */
    public static final int fragment_ad_webview=0x7f030073;
    public static final int fragment_bucket=0x7f030074;
    public static final int fragment_edit_cut=0x7f030075;
    public static final int fragment_gallery=0x7f030076;
    public static final int fragment_home_first_page=0x7f030077;
    public static final int fragment_home_second_page=0x7f030078;
    public static final int fragment_music_list=0x7f030079;
    public static final int fragment_thumb=0x7f03007a;
    public static final int fragment_umeng_recommend=0x7f03007b;
    public static final int fragment_video_bottom_menu=0x7f03007c;
    public static final int fragment_video_top_menu=0x7f03007d;
    public static final int fuse_seekbar=0x7f03007e;
    public static final int grid_thumb_item_layout=0x7f03007f;
    public static final int guide_new_1=0x7f030080;
    public static final int guide_new_2=0x7f030081;
    /**
     * Here the suffix and the index part ways. There is no guide_new_3, yet guide_new_4 takes
     * 0x82, directly after guide_new_2 at 0x81. The index counts only the names present, in order,
     * so a gap in suffixes never leaves a gap in values.
     */
    public static final int guide_new_4=0x7f030082;
    public static final int guide_recommend_page=0x7f030083;
    public static final int image_share_platforms=0x7f030084;
    public static final int img_edit_clip_view=0x7f030085;
    public static final int imgsize_chose_item_portrait=0x7f030086;
    public static final int introduction=0x7f030087;
    public static final int layout_start_guide=0x7f030088;
    public static final int layout_start_page=0x7f030089;
    public static final int lib_sns_progress_dialog=0x7f03008a;
    public static final int list_nomore_data_footer=0x7f03008b;
    public static final int list_nomore_data_header=0x7f03008c;
    /**
     * The low half 0x008d is 8 × 16 + 13 = 141, so this is entry 141. It sorts after
     * list_nomore_data_header because 'l' comes before 'm'. It sorts before makeup_adjust_activity
     * because the third characters compare 'i' against 'k'.
     */
    public static final int main=0x7f03008d;
    public static final int makeup_adjust_activity=0x7f03008e;
    public static final int makeup_beauty_main_activity=0x7f03008f;
    public static final int makeup_locate_guide1=0x7f030090;
    public static final int makeup_locate_guide2=0x7f030091;
    public static final int makeup_locate_guide_fragment=0x7f030092;
    public static final int makeup_material_fragment=0x7f030093;
    public static final int makeup_material_item=0x7f030094;
    public static final int makeup_use_layout=0x7f030095;
    public static final int makeup_weitiao_guide1=0x7f030096;
    public static final int makeup_weitiao_guide2=0x7f030097;
    public static final int masaike_use_layout=0x7f030098;
    public static final int media_effect_item=0x7f030099;
    public static final int media_effect_view=0x7f03009a;
    public static final int media_save_and_share=0x7f03009b;
    public static final int media_tip_layout=0x7f03009c;
    public static final int media_toast_view=0x7f03009d;
    public static final int media_video_play=0x7f03009e;
    public static final int meitu_netlib_download_notification=0x7f03009f;
    public static final int meitu_netlib_toast_view=0x7f0300a0;
    public static final int mopi_seekbar=0x7f0300a1;
    public static final int munion_actionbar=0x7f0300a2;
    public static final int munion_actionbar_image_item=0x7f0300a3;
    public static final int munion_actionbar_title_edittext=0x7f0300a4;
    public static final int munion_actionbar_view_item=0x7f0300a5;
    public static final int munion_banner_bottom=0x7f0300a6;
    public static final int munion_ew2_itaobao=0x7f0300a7;
    public static final int munion_ew2_switch_wall=0x7f0300a8;
    public static final int munion_ew_fragment=0x7f0300a9;
    public static final int munion_ew_main=0x7f0300aa;
    public static final int munion_ew_main_title=0x7f0300ab;
    public static final int munion_ew_template_grid=0x7f0300ac;
    public static final int munion_ew_template_item_gaigai=0x7f0300ad;
    public static final int munion_ew_template_item_waterfall=0x7f0300ae;
    public static final int munion_ew_template_list=0x7f0300af;
    public static final int munion_ewall2_common_webview=0x7f0300b0;
    public static final int munion_ewall2_main=0x7f0300b1;
    public static final int munion_ewall2_middle_view=0x7f0300b2;
    public static final int munion_ewall_container=0x7f0300b3;
    public static final int munion_failed_mask=0x7f0300b4;
    public static final int munion_fav_list_bottom_bar=0x7f0300b5;
    public static final int munion_fav_list_group=0x7f0300b6;
    public static final int munion_fav_list_item=0x7f0300b7;
    public static final int munion_fav_list_view=0x7f0300b8;
    public static final int munion_gestured_viewpager=0x7f0300b9;
    public static final int munion_goods_detail=0x7f0300ba;
    public static final int munion_goods_detail_dialog_item=0x7f0300bb;
    public static final int munion_goods_detail_tag_dialog=0x7f0300bc;
    public static final int munion_loading_mask=0x7f0300bd;
    public static final int munion_lock_pattern=0x7f0300be;
    public static final int munion_my_munion=0x7f0300bf;
    public static final int munion_search_page=0x7f0300c0;
    public static final int munion_search_suggest_fragment=0x7f0300c1;
    public static final int munion_search_suggest_list_footer_view=0x7f0300c2;
    public static final int munion_search_suggest_list_item=0x7f0300c3;
    public static final int munion_tabwidget_indicator=0x7f0300c4;
    public static final int munion_test_main=0x7f0300c5;
    public static final int munion_undo_row=0x7f0300c6;
    public static final int music_row_item=0x7f0300c7;
    public static final int music_type_item=0x7f0300c8;
    public static final int music_video_center_activity=0x7f0300c9;
    public static final int music_video_center_item=0x7f0300ca;
    public static final int music_video_fragment=0x7f0300cb;
    public static final int music_video_preview_layout=0x7f0300cc;
    /**
     * Within the myxj_camera_adjust_ names, 'first', 'layout' and 'second' sort alphabetically,
     * giving 0xcd, 0xce and 0xcf. myxj_camera_focus follows at 0xd0 because the 'a' in adjust
     * sorts before 'f'.
     */
    public static final int myxj_camera_adjust_first=0x7f0300cd;
    public static final int myxj_camera_adjust_layout=0x7f0300ce;
    public static final int myxj_camera_adjust_second=0x7f0300cf;
    public static final int myxj_camera_focus=0x7f0300d0;
    public static final int myxj_video_layout=0x7f0300d1;
    public static final int notification_contract_layout=0x7f0300d2;
    public static final int notification_expand_layout=0x7f0300d3;
    public static final int picture_beauty_activity=0x7f0300d4;
    public static final int picture_setting_activity=0x7f0300d5;
    public static final int picture_setting_save_path=0x7f0300d6;
    public static final int popup_edit_cut_scale=0x7f0300d7;
    public static final int popup_window_del_arrow=0x7f0300d8;
    public static final int progressbar=0x7f0300d9;
    /**
     * The horizontal and vertical pull-to-refresh headers differ only in their last word, so they
     * sit side by side at 0xda and 0xdb. They are two distinct IDs exactly one apart.
     */
    public static final int pull_to_refresh_header_horizontal=0x7f0300da;
    public static final int pull_to_refresh_header_vertical=0x7f0300db;
    public static final int recommend_activity=0x7f0300dc;
    public static final int recommend_default=0x7f0300dd;
    public static final int recommend_dialog=0x7f0300de;
    public static final int recommend_switch=0x7f0300df;
    public static final int save_and_share=0x7f0300e0;
    public static final int scroll_layout=0x7f0300e1;
    public static final int seekbar_popupview=0x7f0300e2;
    public static final int selfie_beauty_level_fragment=0x7f0300e3;
    public static final int selfie_bottom_menu_fragment=0x7f0300e4;
    public static final int selfie_effect_head_item=0x7f0300e5;
    public static final int selfie_effect_subnode_item=0x7f0300e6;
    public static final int selfie_main_activity=0x7f0300e7;
    public static final int selfie_main_fragment=0x7f0300e8;
    public static final int selfie_picture_beauty_activity=0x7f0300e9;
    public static final int selfie_share_page_next_step=0x7f0300ea;
    public static final int selfie_switch_mode_view=0x7f0300eb;
    public static final int selfie_top_menu_fragment=0x7f0300ec;
    /**
     * This entry is placed after every selfie_ name because the comparison reaches the seventh
     * character, where '_' (0x5F) sorts before 'c' (0x63). So the ten selfie_ entries from 0xe3 to
     * 0xec all come first, and this one gets 0xed.
     */
    public static final int selfiecity_use_layout_cn=0x7f0300ed;
    public static final int setting_division=0x7f0300ee;
    public static final int setting_division_fill=0x7f0300ef;
    public static final int setting_language_layout=0x7f0300f0;
    public static final int setting_quality_layout=0x7f0300f1;
    public static final int setting_top_bar_with_cancel_in_right=0x7f0300f2;
    public static final int setting_top_bar_with_left_return=0x7f0300f3;
    public static final int setting_update_dialog=0x7f0300f4;
    public static final int share_instagram=0x7f0300f5;
    public static final int share_item=0x7f0300f6;
    public static final int share_menu_item=0x7f0300f7;
    /**
     * This shares its name with a layout the Android platform ships, but the two are different
     * resources. This value carries package byte 0x7f, the app's own, while platform resources use
     * package byte 0x01. Using this constant resolves to the app's layout and never to the
     * platform's, so the two should not be swapped when editing imports.
     */
    public static final int simple_list_item_1=0x7f0300f8;
    public static final int smart_beauty=0x7f0300f9;
    public static final int stereoscopic_feature_activity=0x7f0300fa;
    public static final int switch_camera_type_layout=0x7f0300fb;
    public static final int typing_filter=0x7f0300fc;
    public static final int umeng_common_download_notification=0x7f0300fd;
    public static final int umeng_xp_banner=0x7f0300fe;
    public static final int umeng_xp_bn=0x7f0300ff;
    /**
     * The index rolls from 0x00ff on the previous entry to 0x0100 here. The entry field is the
     * full low 16 bits, so the carry stays inside it and the type byte 0x03 is untouched. That
     * field has room for 65,536 indices, far more than the 350 used in this class.
     */
    public static final int umeng_xp_bn_item=0x7f030100;
    public static final int umeng_xp_ca_item=0x7f030101;
    public static final int umeng_xp_ca_item_more=0x7f030102;
    public static final int umeng_xp_clould_dialog=0x7f030103;
    public static final int umeng_xp_cm_action_back=0x7f030104;
    public static final int umeng_xp_cm_actionbar=0x7f030105;
    public static final int umeng_xp_cm_actionbar_image_item=0x7f030106;
    public static final int umeng_xp_cm_actionbar_title=0x7f030107;
    public static final int umeng_xp_cm_actionbar_view_item=0x7f030108;
    public static final int umeng_xp_cm_download_detail=0x7f030109;
    public static final int umeng_xp_cm_download_dialog=0x7f03010a;
    public static final int umeng_xp_cm_ptf_header_horizontal=0x7f03010b;
    public static final int umeng_xp_cm_ptf_header_vertical=0x7f03010c;
    public static final int umeng_xp_cm_screenshot=0x7f03010d;
    public static final int umeng_xp_cm_suppose=0x7f03010e;
    public static final int umeng_xp_cm_webview=0x7f03010f;
    public static final int umeng_xp_component_back_bottom=0x7f030110;
    public static final int umeng_xp_component_back_top=0x7f030111;
    public static final int umeng_xp_component_flipper_content=0x7f030112;
    public static final int umeng_xp_component_focus_banner=0x7f030113;
    public static final int umeng_xp_component_foucused_app=0x7f030114;
    public static final int umeng_xp_container_banner=0x7f030115;
    public static final int umeng_xp_container_banner_more=0x7f030116;
    public static final int umeng_xp_dc_template_grid=0x7f030117;
    public static final int umeng_xp_dc_template_grid_item=0x7f030118;
    public static final int umeng_xp_dc_template_list=0x7f030119;
    public static final int umeng_xp_dc_template_list_item=0x7f03011a;
    public static final int umeng_xp_dc_template_list_more=0x7f03011b;
    public static final int umeng_xp_download_dialog=0x7f03011c;
    public static final int umeng_xp_download_dialog_landscape=0x7f03011d;
    public static final int umeng_xp_feed_horizontalstrip=0x7f03011e;
    public static final int umeng_xp_feed_style_pager=0x7f03011f;
    public static final int umeng_xp_feed_style_pager_tuan=0x7f030120;
    public static final int umeng_xp_feed_style_simple=0x7f030121;
    public static final int umeng_xp_floatdialog_content=0x7f030122;
    /**
     * No two constants in this class share a value, since each index appears once. A layout ID met
     * at runtime can therefore be matched to exactly one name here; 0x7f030123, for example,
     * matches only this entry.
     */
    public static final int umeng_xp_full_screen_focus=0x7f030123;
    public static final int umeng_xp_full_screen_list=0x7f030124;
    public static final int umeng_xp_full_screen_list_layout=0x7f030125;
    public static final int umeng_xp_handler_gallery=0x7f030126;
    public static final int umeng_xp_handler_grid_item=0x7f030127;
    public static final int umeng_xp_handler_template=0x7f030128;
    public static final int umeng_xp_highlight_banner=0x7f030129;
    public static final int umeng_xp_highlight_banner_more=0x7f03012a;
    public static final int umeng_xp_hl_body_default=0x7f03012b;
    public static final int umeng_xp_hl_body_tb=0x7f03012c;
    public static final int umeng_xp_hl_city=0x7f03012d;
    public static final int umeng_xp_hl_city_composer_header=0x7f03012e;
    public static final int umeng_xp_hl_city_indicator=0x7f03012f;
    public static final int umeng_xp_hl_city_item=0x7f030130;
    public static final int umeng_xp_hl_city_overlay=0x7f030131;
    public static final int umeng_xp_hl_city_selected=0x7f030132;
    public static final int umeng_xp_hl_ew_fragment=0x7f030133;
    public static final int umeng_xp_hl_ew_main=0x7f030134;
    public static final int umeng_xp_hl_ew_main_title=0x7f030135;
    public static final int umeng_xp_hl_ew_search=0x7f030136;
    public static final int umeng_xp_hl_frame=0x7f030137;
    public static final int umeng_xp_hl_search=0x7f030138;
    public static final int umeng_xp_hl_tab_style_default=0x7f030139;
    public static final int umeng_xp_hl_template_grid=0x7f03013a;
    public static final int umeng_xp_hl_template_grid_app=0x7f03013b;
    public static final int umeng_xp_hl_template_grid_waterflow=0x7f03013c;
    public static final int umeng_xp_hl_template_item_banner_app=0x7f03013d;
    public static final int umeng_xp_hl_template_item_gaigai=0x7f03013e;
    public static final int umeng_xp_hl_template_item_grid_app=0x7f03013f;
    public static final int umeng_xp_hl_template_item_tuan=0x7f030140;
    public static final int umeng_xp_hl_template_item_tuan_app=0x7f030141;
    public static final int umeng_xp_hl_template_item_waterfall=0x7f030142;
    public static final int umeng_xp_hl_template_list=0x7f030143;
    public static final int umeng_xp_hl_title_default=0x7f030144;
    public static final int umeng_xp_hl_title_tb=0x7f030145;
    public static final int umeng_xp_large_gallery=0x7f030146;
    public static final int umeng_xp_large_gallery_item=0x7f030147;
    public static final int umeng_xp_lm=0x7f030148;
    public static final int umeng_xp_lm_item=0x7f030149;
    public static final int umeng_xp_normal_banner=0x7f03014a;
    public static final int umeng_xp_partners_banner=0x7f03014b;
    public static final int umeng_xp_partners_banner_grid_item=0x7f03014c;
    public static final int umeng_xp_pu_content=0x7f03014d;
    public static final int umeng_xp_pu_content_square=0x7f03014e;
    public static final int umeng_xp_pu_imv_landspace=0x7f03014f;
    public static final int umeng_xp_pu_imv_portrait=0x7f030150;
    public static final int umeng_xp_pu_imv_square=0x7f030151;
    public static final int umeng_xp_recom_header=0x7f030152;
    public static final int umeng_xp_scroll_view_list=0x7f030153;
    public static final int umeng_xp_wap_dialog=0x7f030154;
    public static final int umeng_xp_webview_landing_page=0x7f030155;
    /**
     * The three video_guide_fragment entries take 0x156 to 0x158, which is 342 to 344 in decimal.
     * So for these three, the index minus 341 equals the suffix.
     */
    public static final int video_guide_fragment1=0x7f030156;
    public static final int video_guide_fragment2=0x7f030157;
    public static final int video_guide_fragment3=0x7f030158;
    public static final int video_player_full_screen_dialog=0x7f030159;
    public static final int video_setting_activity=0x7f03015a;
    public static final int video_share_page_next_step=0x7f03015b;
    public static final int video_share_platforms=0x7f03015c;
    /**
     * This is the last and highest entry: 0x015d is 349, and indices start at 0 with no gaps, so
     * the class holds 350 layout constants. Every value here lies between 0x7f030000 and
     * 0x7f03015d inclusive, which gives a quick range check for whether an int is one of these
     * layout IDs.
     */
    public static final int webview_content=0x7f03015d;
}

package com.renvozo.meiyancamera;

/**
 * Wrapper class for the resource indices.
 */
public final class R {

    public static final class string {

        public static final int Unused__ = 0x7f0903a5;

        public static final int Unused__ad__ad_app_name = 0x7f0903a6;

        public static final int Unused__ad__beauty_secrey_browser = 0x7f090052;

        public static final int Unused__ad__beauty_secrey_browser_more = 0x7f090053;

        public static final int Unused__ad__camera_error = 0x7f090054;

        public static final int Unused__ad__campaignActivity = 0x7f090055;

        public static final int Unused__ad__connect_fail = 0x7f090056;

        public static final int Unused__ad__default_account_name = 0x7f090057;

        public static final int Unused__ad__delete = 0x7f090058;

        public static final int Unused__ad__help = 0x7f090059;

        public static final int Unused__ad__login = 0x7f09005a;

        public static final int Unused__ad__logout = 0x7f09005b;

        public static final int Unused__ad__mttt_single = 0x7f09005c;

        public static final int Unused__ad__notification = 0x7f09005d;

        public static final int Unused__album__not_exist_album = 0x7f09005e;

        public static final int Unused__album__pic_not_exist_and_repick = 0x7f09005f;

        public static final int Unused__beautify__also_install = 0x7f090060;

        public static final int Unused__beautify__auto_mopi = 0x7f090061;

        public static final int Unused__beautify__ballance = 0x7f090062;

        public static final int Unused__beautify__effect_abaose = 0x7f090063;

        public static final int Unused__beautify__effect_brightred = 0x7f090064;

        public static final int Unused__beautify__effect_cloud = 0x7f090065;

        public static final int Unused__beautify__effect_fenneng = 0x7f090066;

        public static final int Unused__beautify__effect_heibai = 0x7f090067;

        public static final int Unused__beautify__effect_liunian = 0x7f090068;

        public static final int Unused__beautify__effect_natural = 0x7f090069;

        public static final int Unused__beautify__effect_normal = 0x7f09006a;

        public static final int Unused__beautify__effect_qingliang = 0x7f09006b;

        public static final int Unused__beautify__effect_rouguang = 0x7f09006c;

        public static final int Unused__beautify__effect_sweet = 0x7f09006d;

        public static final int Unused__beautify__effect_weimei = 0x7f09006e;

        public static final int Unused__beautify__is_beauty_process = 0x7f09006f;

        public static final int Unused__beautify__is_process = 0x7f090070;

        public static final int Unused__beautify__microdermabrasion = 0x7f090071;

        public static final int Unused__beautify__mopi = 0x7f090072;

        public static final int Unused__beautify__whitemopi = 0x7f090073;

        public static final int Unused__common__at_least_2_pic = 0x7f090074;

        public static final int Unused__common__attention_to_official = 0x7f0903f8;

        public static final int Unused__common__beauty_secret = 0x7f090075;

        public static final int Unused__common__does_not_support_the_proportion_of_the_images = 0x7f090076;

        public static final int Unused__common__download_finished = 0x7f090077;

        public static final int Unused__common__download_server_action = 0x7f090078;

        public static final int Unused__common__fast_save = 0x7f0903f9;

        public static final int Unused__common__has_picked_9_pic = 0x7f090079;

        public static final int Unused__common__home_tips = 0x7f09007a;

        public static final int Unused__common__open_picture = 0x7f09007b;

        public static final int Unused__common__please_wait = 0x7f09007c;

        public static final int Unused__common__qzone = 0x7f0903fa;

        public static final int Unused__common__renren = 0x7f0903fb;

        public static final int Unused__common__saved = 0x7f0903fc;

        public static final int Unused__common__weixin_attention = 0x7f09007d;

        public static final int Unused__network__continue = 0x7f0903a7;

        public static final int Unused__network__download_failed = 0x7f0903a8;

        public static final int Unused__network__network_disabled = 0x7f0903a9;

        public static final int Unused__network__notification_prefix = 0x7f0903aa;

        public static final int Unused__network__path_invalidate = 0x7f0903ab;

        public static final int Unused__network__request_error = 0x7f09007e;

        public static final int Unused__network__request_error_unknown = 0x7f09007f;

        public static final int Unused__network__server_unresponse = 0x7f090080;

        public static final int Unused__network__service_need_restart = 0x7f0903ac;

        public static final int Unused__network__service_started = 0x7f0903ad;

        public static final int Unused__network__storage_unable = 0x7f090081;

        public static final int Unused__push__illegal_url = 0x7f090082;

        public static final int Unused__save_share__account_manage = 0x7f090083;

        public static final int Unused__save_share__attention = 0x7f090387;

        public static final int Unused__save_share__attention_to_official_tip = 0x7f090388;

        public static final int Unused__save_share__authorization_code = 0x7f090084;

        public static final int Unused__save_share__care = 0x7f090085;

        public static final int Unused__save_share__check_network = 0x7f090086;

        public static final int Unused__save_share__connect_failed = 0x7f090087;

        public static final int Unused__save_share__data_progressing = 0x7f090088;

        public static final int Unused__save_share__failed_try_again = 0x7f090089;

        public static final int Unused__save_share__fixed_position_fail = 0x7f09008a;

        public static final int Unused__save_share__go_to_beautify = 0x7f09008b;

        public static final int Unused__save_share__headportrait_album = 0x7f09008c;

        public static final int Unused__save_share__insufficient_permission = 0x7f09008d;

        public static final int Unused__save_share__listen = 0x7f09008e;

        public static final int Unused__save_share__listenWeibo = 0x7f09008f;

        public static final int Unused__save_share__load_web_page = 0x7f090090;

        public static final int Unused__save_share__login_again = 0x7f090091;

        public static final int Unused__save_share__login_fail = 0x7f090092;

        public static final int Unused__save_share__login_failed = 0x7f090093;

        public static final int Unused__save_share__login_failed_check_network = 0x7f090094;

        public static final int Unused__save_share__login_failed_try_again = 0x7f090095;

        public static final int Unused__save_share__login_renren = 0x7f090096;

        public static final int Unused__save_share__login_success = 0x7f090097;

        public static final int Unused__save_share__login_tencent = 0x7f090098;

        public static final int Unused__save_share__logining = 0x7f090099;

        public static final int Unused__save_share__max_length = 0x7f09009a;

        public static final int Unused__save_share__no_such_following = 0x7f09009b;

        public static final int Unused__save_share__noat = 0x7f09009c;

        public static final int Unused__save_share__not_care = 0x7f09009d;

        public static final int Unused__save_share__not_install_mttt = 0x7f090389;

        public static final int Unused__save_share__ollow_paipai = 0x7f09009e;

        public static final int Unused__save_share__picture_not_found = 0x7f09009f;

        public static final int Unused__save_share__qzone_tietu = 0x7f0900a0;

        public static final int Unused__save_share__renren = 0x7f09038a;

        public static final int Unused__save_share__renren_share_error_rate = 0x7f0900a1;

        public static final int Unused__save_share__request_failed = 0x7f0900a2;

        public static final int Unused__save_share__say_something = 0x7f0900a3;

        public static final int Unused__save_share__search_followings = 0x7f0900a4;

        public static final int Unused__save_share__send = 0x7f0900a5;

        public static final int Unused__save_share__send_failed = 0x7f0900a6;

        public static final int Unused__save_share__send_timeout = 0x7f0900a7;

        public static final int Unused__save_share__sending = 0x7f0900a8;

        public static final int Unused__save_share__server_no_response = 0x7f0900a9;

        public static final int Unused__save_share__share = 0x7f0900aa;

        public static final int Unused__save_share__share2facebook = 0x7f0903fd;

        public static final int Unused__save_share__share2line = 0x7f0903fe;

        public static final int Unused__save_share__share2twitter = 0x7f0903ff;

        public static final int Unused__save_share__share_album_error = 0x7f0900ab;

        public static final int Unused__save_share__share_and_save_tip = 0x7f09038b;

        public static final int Unused__save_share__share_error = 0x7f0900ac;

        public static final int Unused__save_share__share_loadpic_failed = 0x7f0900ad;

        public static final int Unused__save_share__share_to_instagram_but_uninstall_qq = 0x7f09038c;

        public static final int Unused__save_share__share_to_qzone = 0x7f0900ae;

        public static final int Unused__save_share__share_to_renren = 0x7f0900af;

        public static final int Unused__save_share__share_to_sina = 0x7f0900b0;

        public static final int Unused__save_share__share_to_tencent = 0x7f0900b1;

        public static final int Unused__save_share__share_to_weixin = 0x7f0900b2;

        public static final int Unused__save_share__sina = 0x7f090400;

        public static final int Unused__save_share__tencent = 0x7f09038d;

        public static final int Unused__save_share__tencent_content_longth = 0x7f0900b3;

        public static final int Unused__save_share__tencent_forbidden = 0x7f0900b4;

        public static final int Unused__save_share__tencent_junk_information = 0x7f0900b5;

        public static final int Unused__save_share__tencent_no_exist = 0x7f0900b6;

        public static final int Unused__save_share__tencent_redundant = 0x7f0900b7;

        public static final int Unused__save_share__tencent_send_to_frequently = 0x7f0900b8;

        public static final int Unused__save_share__tencent_source_auditing = 0x7f0900b9;

        public static final int Unused__save_share__tencent_source_deleted = 0x7f0900ba;

        public static final int Unused__save_share__tencent_speaking_rudely = 0x7f0900bb;

        public static final int Unused__save_share__tencent_too_long = 0x7f0900bc;

        public static final int Unused__save_share__tencent_unauthorized = 0x7f0900bd;

        public static final int Unused__save_share__text_to_much = 0x7f0900be;

        public static final int Unused__save_share__thanks_for_following = 0x7f0900bf;

        public static final int Unused__save_share__thanks_for_listen = 0x7f0900c0;

        public static final int Unused__save_share__try_again = 0x7f0900c1;

        public static final int Unused__save_share__twitter = 0x7f0900c2;

        public static final int Unused__save_share__unactive_account = 0x7f0900c3;

        public static final int Unused__save_share__unexist_album = 0x7f0900c4;

        public static final int Unused__save_share__unkwon_error = 0x7f0900c5;

        public static final int Unused__save_share__unlocated = 0x7f0900c6;

        public static final int Unused__save_share__unopen_blog = 0x7f0900c7;

        public static final int Unused__save_share__wait_a_moment = 0x7f0900c8;

        public static final int Unused__save_share__webview_unsupported_scheme = 0x7f0900c9;

        public static final int Unused__save_share__ying_yong_xiang_ce = 0x7f0900ca;

        public static final int Unused__selfie__beauty_camera = 0x7f0900cb;

        public static final int Unused__selfie__beauty_level = 0x7f0900cc;

        public static final int Unused__selfie__dream_camera = 0x7f0900cd;

        public static final int Unused__selfie__effect_camera = 0x7f0900ce;

        public static final int Unused__selfie__light_takepic = 0x7f0900cf;

        public static final int Unused__selfie__makeup_camera = 0x7f0900d0;

        public static final int Unused__selfie__makeup_prepareing = 0x7f0900d1;

        public static final int Unused__selfie__makeup_unsave_tip = 0x7f0900d2;

        public static final int Unused__selfie__material_more = 0x7f0900d3;

        public static final int Unused__selfie__reselect_pic = 0x7f0900d4;

        public static final int Unused__selfie__set_permission_tip2_2 = 0x7f0900d5;

        public static final int Unused__selfie__set_permission_title = 0x7f0900d6;

        public static final int Unused__selfie__use_photo = 0x7f0900d7;

        public static final int Unused__selfie__weitiao_tips2 = 0x7f0900d8;

        public static final int Unused__setting__Tencent_account = 0x7f0900d9;

        public static final int Unused__setting__authorization_tip = 0x7f0900da;

        public static final int Unused__setting__bad_net_and_send_msg_next = 0x7f0900db;

        public static final int Unused__setting__contact_hint = 0x7f0900dc;

        public static final int Unused__setting__default_opition = 0x7f0900dd;

        public static final int Unused__setting__didn_send_msg = 0x7f0900de;

        public static final int Unused__setting__fb_error = 0x7f0900df;

        public static final int Unused__setting__fb_other = 0x7f0900e0;

        public static final int Unused__setting__fb_prove = 0x7f0900e1;

        public static final int Unused__setting__feedback_advice = 0x7f0900e2;

        public static final int Unused__setting__feedback_exception = 0x7f0900e3;

        public static final int Unused__setting__file_path_read_fail = 0x7f0900e4;

        public static final int Unused__setting__msg_null = 0x7f0900e5;

        public static final int Unused__setting__other_account = 0x7f0900e6;

        public static final int Unused__setting__picture_save_direct = 0x7f0900e7;

        public static final int Unused__setting__send_fail = 0x7f0900e8;

        public static final int Unused__setting__send_sucess = 0x7f0900e9;

        public static final int Unused__setting__setting_accounts = 0x7f0900ea;

        public static final int Unused__setting__setting_functions = 0x7f0900eb;

        public static final int Unused__setting__setting_other = 0x7f0900ec;

        public static final int Unused__setting__setting_picture_quality = 0x7f0900ed;

        public static final int Unused__setting__setting_save_ori_pic = 0x7f0900ee;

        public static final int Unused__setting__setting_share_accounts = 0x7f0900ef;

        public static final int Unused__setting__share_acount_setting = 0x7f0900f0;

        public static final int Unused__umeng__common_action_continue = 0x7f0903ae;

        public static final int Unused__umeng__common_action_info_exist = 0x7f0903af;

        public static final int Unused__umeng__common_download_failed = 0x7f0903b0;

        public static final int Unused__umeng__common_download_notification_prefix = 0x7f0903b1;

        public static final int Unused__umeng__common_info_interrupt = 0x7f0903b2;

        public static final int Unused__umeng__common_network_break_alert = 0x7f0903b3;

        public static final int Unused__umeng__xp_action_browse = 0x7f0903b4;

        public static final int Unused__umeng__xp_action_call = 0x7f0903b5;

        public static final int Unused__umeng__xp_action_callphone = 0x7f0903b6;

        public static final int Unused__umeng__xp_action_download = 0x7f0900f1;

        public static final int Unused__umeng__xp_action_open = 0x7f0903b7;

        public static final int Unused__umeng__xp_back_to_top = 0x7f0903b8;

        public static final int Unused__umeng__xp_dowload_dialog_cinfo = 0x7f0903b9;

        public static final int Unused__umeng__xp_dowload_dialog_dinfo = 0x7f0903ba;

        public static final int Unused__umeng__xp_info_banner_deprecated = 0x7f0903bb;

        public static final int Unused__umeng__xp_more = 0x7f0903bc;

        public static final int Unused__umeng__xp_more_content = 0x7f0903bd;

        public static final int Unused__umeng__xp_network_break_alert = 0x7f0903be;

        public static final int Unused__umeng__xp_no_browser_tips = 0x7f0903bf;

        public static final int Unused__umeng__xp_pickup = 0x7f0903c0;

        public static final int Unused__umeng__xp_size = 0x7f0903c1;

        public static final int Unused__umeng__xp_tip_download_pre = 0x7f0903c2;

        public static final int Unused__video__alert_download_music_in_wifi = 0x7f0900f2;

        public static final int Unused__video__alert_next_time_when_download_in_wifi = 0x7f0900f3;

        public static final int Unused__video__camera_dialog_ok = 0x7f0900f4;

        public static final int Unused__video__camera_error_title = 0x7f0900f5;

        public static final int Unused__video__camera_type_long_video = 0x7f0900f6;

        public static final int Unused__video__camera_type_video = 0x7f0900f7;

        public static final int Unused__video__cannot_connect_camera = 0x7f0900f8;

        public static final int Unused__video__continue_video = 0x7f0900f9;

        public static final int Unused__video__donnot_support_font_video = 0x7f0900fa;

        public static final int Unused__video__download_now = 0x7f0900fb;

        public static final int Unused__video__media_play_preview = 0x7f0900fc;

        public static final int Unused__video__media_share_to1 = 0x7f0900fd;

        public static final int Unused__video__meipai_share = 0x7f0900fe;

        public static final int Unused__video__meizu_camera_preview_fail = 0x7f0900ff;

        public static final int Unused__video__meizu_video_unopen = 0x7f090100;

        public static final int Unused__video__miui_camera_error = 0x7f090101;

        public static final int Unused__video__mv_more_effect = 0x7f090102;

        public static final int Unused__video__need_alert_next_time = 0x7f090103;

        public static final int Unused__video__no_need_alert_next_time = 0x7f090104;

        public static final int Unused__video__save = 0x7f090105;

        public static final int Unused__video__video_filter = 0x7f090106;

        public static final int Unused__video__video_save_at = 0x7f090107;

        public static final int accessibility_back_to_first_level = 0x7f090108;

        public static final int accessibility_camera_picker = 0x7f090109;

        public static final int accessibility_decrement = 0x7f09010a;

        public static final int accessibility_increment = 0x7f09010b;

        public static final int accessibility_mode_picker = 0x7f09010c;

        public static final int accessibility_review_thumbnail = 0x7f09010d;

        public static final int accessibility_second_level_indicators = 0x7f09010e;

        public static final int accessibility_shutter_button = 0x7f09010f;

        public static final int accessibility_switch = 0x7f090110;

        public static final int accessibility_zoom_control = 0x7f090111;

        public static final int ad__can_not_open_detail = 0x7f090112;

        public static final int ad__default_adTitle = 0x7f090113;

        public static final int ad__no_support_connect = 0x7f090114;

        public static final int ad__recommend_checked = 0x7f090115;

        public static final int ad__recommend_unchecked = 0x7f090116;

        public static final int album__album = 0x7f090117;

        public static final int album__choose_album = 0x7f090118;

        public static final int album__dir_item_num = 0x7f090119;

        public static final int album__dir_name = 0x7f09011a;

        public static final int album__dir_path = 0x7f09011b;

        public static final int album__go_into_adv_beautify = 0x7f09011c;

        public static final int album__go_into_select_pic = 0x7f09011d;

        public static final int album__go_pintu = 0x7f09011e;

        public static final int album__pic_damage_and_repick = 0x7f09011f;

        public static final int album__pic_ratio_dont_fit_and_sure_2_edit = 0x7f090120;

        public static final int album__select_num = 0x7f090121;

        public static final int app_name = 0x7f090401;

        public static final int app_recommend_gourp_id = 0x7f090402;

        public static final int auth_challenge_error = 0x7f090403;

        public static final int auth_challenge_response = 0x7f090404;

        public static final int bailu = 0x7f090122;

        public static final int beautify__advance_beauty = 0x7f090123;

        public static final int beautify__auto = 0x7f090124;

        public static final int beautify__auto_beauty_effect = 0x7f090125;

        public static final int beautify__auto_beauty_level_extr = 0x7f090126;

        public static final int beautify__auto_beauty_level_mid = 0x7f090127;

        public static final int beautify__auto_beauty_level_nor = 0x7f090128;

        public static final int beautify__beauty_auto_fail = 0x7f090129;

        public static final int beautify__beauty_edit = 0x7f09012a;

        public static final int beautify__beauty_heighten_area_indicate = 0x7f09012b;

        public static final int beautify__beauty_heighten_stretch_reach_limit = 0x7f09012c;

        public static final int beautify__beauty_label_original = 0x7f09012d;

        public static final int beautify__beauty_label_taller = 0x7f09012e;

        public static final int beautify__beauty_main_heighten = 0x7f09012f;

        public static final int beautify__brighteye = 0x7f090130;

        public static final int beautify__brighteye_rect = 0x7f090131;

        public static final int beautify__brighteye_tip = 0x7f090132;

        public static final int beautify__cold = 0x7f090133;

        public static final int beautify__cut = 0x7f090134;

        public static final int beautify__cut_fail = 0x7f090135;

        public static final int beautify__cut_ok = 0x7f090136;

        public static final int beautify__cut_picture_lost = 0x7f090137;

        public static final int beautify__cut_picture_small = 0x7f090138;

        public static final int beautify__cut_radio = 0x7f090139;

        public static final int beautify__cut_radio_16_9 = 0x7f09013a;

        public static final int beautify__cut_radio_2_3 = 0x7f09013b;

        public static final int beautify__cut_radio_3_2 = 0x7f09013c;

        public static final int beautify__cut_radio_3_4 = 0x7f09013d;

        public static final int beautify__cut_radio_4_3 = 0x7f09013e;

        public static final int beautify__cut_radio_9_16 = 0x7f09013f;

        public static final int beautify__cut_radio_auto = 0x7f090140;

        public static final int beautify__cut_radio_original = 0x7f090141;

        public static final int beautify__cut_radio_square = 0x7f090142;

        public static final int beautify__cut_scale = 0x7f090143;

        public static final int beautify__doudou_size = 0x7f090144;

        public static final int beautify__effect = 0x7f090145;

        public static final int beautify__enlargeeyes = 0x7f090146;

        public static final int beautify__enlargeeyes_rect = 0x7f090147;

        public static final int beautify__enlargeeyes_tip = 0x7f090148;

        public static final int beautify__eraser = 0x7f090149;

        public static final int beautify__freedom = 0x7f09014a;

        public static final int beautify__fuse = 0x7f09014b;

        public static final int beautify__intensity = 0x7f09014c;

        public static final int beautify__is_processing = 0x7f09014d;

        public static final int beautify__main_skin_tip = 0x7f09014e;

        public static final int beautify__main_teeth_tip = 0x7f09014f;

        public static final int beautify__manual = 0x7f090150;

        public static final int beautify__masaike = 0x7f090151;

        public static final int beautify__meibai = 0x7f090152;

        public static final int beautify__original = 0x7f090153;

        public static final int beautify__qudou = 0x7f090154;

        public static final int beautify__qudou_tip = 0x7f090155;

        public static final int beautify__removeblackeye = 0x7f090156;

        public static final int beautify__removeblackeye_paint_size = 0x7f090157;

        public static final int beautify__removeblackeye_tip = 0x7f090158;

        public static final int beautify__reset = 0x7f090159;

        public static final int beautify__rotate = 0x7f09015a;

        public static final int beautify__setting_language = 0x7f09015b;

        public static final int beautify__setting_language_follow_system = 0x7f09015c;

        public static final int beautify__shoulian = 0x7f09015d;

        public static final int beautify__shoulian_rect = 0x7f09015e;

        public static final int beautify__shoulian_tip = 0x7f09015f;

        public static final int beautify__skin = 0x7f090160;

        public static final int beautify__skin_heavy = 0x7f090161;

        public static final int beautify__skin_light = 0x7f090162;

        public static final int beautify__square = 0x7f090163;

        public static final int beautify__stereoscopic = 0x7f090164;

        public static final int beautify__teeth = 0x7f090165;

        public static final int beautify__tip_beauty_teeth = 0x7f090166;

        public static final int beautify__warm = 0x7f090167;

        public static final int beautify__wheat_color = 0x7f090168;

        public static final int beautify__yijianqudou = 0x7f090169;

        public static final int bg_replacement_message = 0x7f09016a;

        public static final int camera_gallery_photos_text = 0x7f09016b;

        public static final int camera_label = 0x7f09016c;

        public static final int channel_id = 0x7f090405;

        public static final int clear_effects = 0x7f09016d;

        public static final int com_facebook_choose_friends = 0x7f090000;

        public static final int com_facebook_dialogloginactivity_ok_button = 0x7f090001;

        public static final int com_facebook_image_download_unknown_error = 0x7f090002;

        public static final int com_facebook_internet_permission_error_message = 0x7f090003;

        public static final int com_facebook_internet_permission_error_title = 0x7f090004;

        /** Text to for the button that users click when they like something in the app. 
         */
        public static final int com_facebook_like_button_liked = 0x7f090406;

        /** Text to for the button that users click when they don't like something in the
               app. 
         */
        public static final int com_facebook_like_button_not_liked = 0x7f090407;

        public static final int com_facebook_loading = 0x7f090005;

        public static final int com_facebook_loginview_cancel_action = 0x7f090006;

        public static final int com_facebook_loginview_log_in_button = 0x7f090007;

        public static final int com_facebook_loginview_log_out_action = 0x7f090008;

        public static final int com_facebook_loginview_log_out_button = 0x7f090009;

        public static final int com_facebook_loginview_logged_in_as = 0x7f09000a;

        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f09000b;

        public static final int com_facebook_logo_content_description = 0x7f09000c;

        public static final int com_facebook_nearby = 0x7f09000d;

        public static final int com_facebook_network_error = 0x7f0903c3;

        public static final int com_facebook_picker_done_button_text = 0x7f09000e;

        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f09000f;

        public static final int com_facebook_placepicker_subtitle_format = 0x7f090010;

        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f090011;

        public static final int com_facebook_request_canceled = 0x7f0903c4;

        public static final int com_facebook_request_sended = 0x7f0903c5;

        public static final int com_facebook_requesterror_password_changed = 0x7f090012;

        public static final int com_facebook_requesterror_permissions = 0x7f090013;

        public static final int com_facebook_requesterror_reconnect = 0x7f090014;

        public static final int com_facebook_requesterror_relogin = 0x7f090015;

        public static final int com_facebook_requesterror_web_login = 0x7f090016;

        /** Title for the button that opens up the Tool Tip. 
         */
        public static final int com_facebook_tooltip_default = 0x7f090408;

        public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f090017;

        public static final int com_facebook_usersettingsfragment_logged_in = 0x7f090018;

        public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f090019;

        public static final int common__about = 0x7f09016e;

        public static final int common__alert_dialog_img_edit_back_title = 0x7f09016f;

        public static final int common__application_name = 0x7f09004a;

        public static final int common__back = 0x7f090170;

        public static final int common__cancel = 0x7f090171;

        public static final int common__ceshiban = 0x7f090172;

        public static final int common__compare = 0x7f090173;

        public static final int common__data_lost_and_return = 0x7f090174;

        public static final int common__does_not_support_link_and_check_install_app = 0x7f090175;

        public static final int common__download = 0x7f090176;

        public static final int common__download_fail = 0x7f090177;

        public static final int common__download_progress = 0x7f090178;

        public static final int common__download_speed = 0x7f090179;

        public static final int common__downloading = 0x7f09017a;

        public static final int common__error_network_1 = 0x7f09017b;

        public static final int common__error_network_2 = 0x7f09017c;

        public static final int common__exit = 0x7f09017d;

        public static final int common__file_not_exist = 0x7f09017e;

        public static final int common__file_style_error = 0x7f09017f;

        public static final int common__finish = 0x7f090180;

        public static final int common__geili_tuijian = 0x7f090181;

        public static final int common__gongceban = 0x7f090182;

        public static final int common__guide_text = 0x7f090183;

        public static final int common__home = 0x7f090184;

        public static final int common__label_beauty_main = 0x7f090185;

        public static final int common__local_service_started = 0x7f090186;

        public static final int common__miji_close = 0x7f090187;

        public static final int common__miji_title = 0x7f090188;

        public static final int common__network_error = 0x7f090189;

        public static final int common__ok = 0x7f09018a;

        public static final int common__picture_path_invalid = 0x7f09018b;

        public static final int common__picture_read_fail = 0x7f09018c;

        public static final int common__push_data_error = 0x7f09018d;

        public static final int common__savepath_inable = 0x7f09018e;

        public static final int common__setting_checking_update = 0x7f09018f;

        public static final int common__setting_org_pic_size = 0x7f090190;

        public static final int common__share = 0x7f090191;

        public static final int common__skip_introduction = 0x7f090192;

        public static final int common__start_download = 0x7f090193;

        public static final int common__storage_error = 0x7f090194;

        public static final int common__the_download = 0x7f090195;

        public static final int common__time = 0x7f090196;

        public static final int common__unlock_the_function_of_fill_light = 0x7f090197;

        public static final int common__update = 0x7f090198;

        public static final int common__update_version = 0x7f090199;

        public static final int common__version = 0x7f09019a;

        public static final int common__zhengshiban = 0x7f09019b;

        public static final int common_default_share_text = 0x7f09019c;

        public static final int common_default_share_text_ex = 0x7f09019d;

        public static final int common_fail_and_retry = 0x7f09019e;

        public static final int common_not_install_facebook = 0x7f09019f;

        public static final int common_not_install_instagram = 0x7f0901a0;

        public static final int common_not_install_line = 0x7f0901a1;

        public static final int common_not_install_qq = 0x7f0901a2;

        public static final int common_not_install_weibo = 0x7f0901a3;

        public static final int common_not_install_weixin = 0x7f0901a4;

        public static final int common_number_slash_number = 0x7f090409;

        public static final int common_platform_facebook = 0x7f0901a5;

        public static final int common_platform_instagram = 0x7f0901a6;

        public static final int common_platform_line = 0x7f0901a7;

        public static final int common_platform_meipai = 0x7f09038e;

        public static final int common_platform_qq = 0x7f09038f;

        public static final int common_platform_qzone = 0x7f090390;

        public static final int common_platform_sina = 0x7f090391;

        public static final int common_platform_wechat = 0x7f090392;

        public static final int common_platform_wechat_moment = 0x7f090393;

        public static final int common_progressing = 0x7f0901a8;

        public static final int common_save_failed = 0x7f0901a9;

        public static final int common_save_to_album = 0x7f0901aa;

        public static final int common_share_picture = 0x7f0901ab;

        public static final int confirm_restore_message = 0x7f0901ac;

        public static final int confirm_restore_title = 0x7f0901ad;

        public static final int dialog_ok = 0x7f0901ae;

        public static final int dialog_personal_info_age = 0x7f0901af;

        public static final int dialog_personal_info_age_13_18 = 0x7f0901b0;

        public static final int dialog_personal_info_age_19_25 = 0x7f0901b1;

        public static final int dialog_personal_info_age_26_35 = 0x7f0901b2;

        public static final int dialog_personal_info_age_5_12 = 0x7f0901b3;

        public static final int dialog_personal_info_age_above_36 = 0x7f0901b4;

        public static final int dialog_personal_info_sex = 0x7f0901b5;

        public static final int dialog_personal_info_sex_female = 0x7f0901b6;

        public static final int dialog_personal_info_sex_male = 0x7f0901b7;

        public static final int dialog_personal_info_submit = 0x7f0901b8;

        public static final int dialog_personal_info_title = 0x7f0901b9;

        public static final int disable_video_snapshot_hint = 0x7f0901ba;

        public static final int effect_backdropper_disco = 0x7f0901bb;

        public static final int effect_backdropper_gallery = 0x7f0901bc;

        public static final int effect_backdropper_space = 0x7f0901bd;

        public static final int effect_backdropper_sunset = 0x7f0901be;

        public static final int effect_background = 0x7f0901bf;

        public static final int effect_goofy_face_big_eyes = 0x7f0901c0;

        public static final int effect_goofy_face_big_mouth = 0x7f0901c1;

        public static final int effect_goofy_face_big_nose = 0x7f0901c2;

        public static final int effect_goofy_face_small_eyes = 0x7f0901c3;

        public static final int effect_goofy_face_small_mouth = 0x7f0901c4;

        public static final int effect_goofy_face_squeeze = 0x7f0901c5;

        public static final int effect_none = 0x7f0901c6;

        public static final int effect_silly_faces = 0x7f0901c7;

        public static final int empty = 0x7f09040a;

        public static final int fennenxi = 0x7f0901c8;

        public static final int filter__auto_baixi = 0x7f0901c9;

        public static final int filter__auto_feiyan = 0x7f0901ca;

        public static final int filter__auto_hongrun = 0x7f0901cb;

        public static final int filter__auto_lengyan = 0x7f0901cc;

        public static final int filter__auto_luokeke = 0x7f0901cd;

        public static final int filter__auto_menghuan = 0x7f0901ce;

        public static final int filter__auto_mihuan = 0x7f0901cf;

        public static final int filter__auto_qingxi = 0x7f0901d0;

        public static final int filter__auto_qingxin = 0x7f0901d1;

        public static final int filter__auto_rounen = 0x7f0901d2;

        public static final int filter__auto_tianmei = 0x7f0901d3;

        public static final int filter__auto_yangguang = 0x7f0901d4;

        public static final int filter__auto_yingcai = 0x7f0901d5;

        public static final int filter__auto_ziran = 0x7f0901d6;

        public static final int filter__dream_aixin = 0x7f0901d7;

        public static final int filter__dream_banlan = 0x7f0901d8;

        public static final int filter__dream_fanxing = 0x7f0901d9;

        public static final int filter__dream_guangyun = 0x7f0901da;

        public static final int filter__dream_jihe = 0x7f0901db;

        public static final int filter__dream_piaoxue = 0x7f0901dc;

        public static final int filter__dream_taoxin = 0x7f0901dd;

        public static final int filter__dream_wujiaoxing = 0x7f0901de;

        public static final int filter__dream_xuehua = 0x7f0901df;

        public static final int filter__dream_yingfu = 0x7f0901e0;

        public static final int filter__dream_yinghua = 0x7f0901e1;

        public static final int filter__dream_yinghuochong = 0x7f0901e2;

        public static final int filter__dream_yuantu = 0x7f0901e3;

        public static final int filter__effects_Charm = 0x7f0901e4;

        public static final int filter__effects_Elegant = 0x7f0901e5;

        public static final int filter__effects_Iridescent = 0x7f0901e6;

        public static final int filter__effects_Juicy = 0x7f0901e7;

        public static final int filter__effects_Mystical = 0x7f0901e8;

        public static final int filter__effects_Peach = 0x7f0901e9;

        public static final int filter__effects_abaose = 0x7f0901ea;

        public static final int filter__effects_bailu = 0x7f0901eb;

        public static final int filter__effects_dianya = 0x7f0901ec;

        public static final int filter__effects_fendai = 0x7f0901ed;

        public static final int filter__effects_fennenxi = 0x7f0901ee;

        public static final int filter__effects_heibai = 0x7f0901ef;

        public static final int filter__effects_huayan = 0x7f0901f0;

        public static final int filter__effects_landiao = 0x7f0901f1;

        public static final int filter__effects_luokeke = 0x7f0901f2;

        public static final int filter__effects_miyou = 0x7f0901f3;

        public static final int filter__effects_qingliang = 0x7f0901f4;

        public static final int filter__effects_rixi = 0x7f0901f5;

        public static final int filter__effects_rouguang = 0x7f0901f6;

        public static final int filter__effects_tianmeikeren = 0x7f0901f7;

        public static final int filter__effects_weimei = 0x7f0901f8;

        public static final int filter__effects_xinxue = 0x7f0901f9;

        public static final int filter__effects_yuantu = 0x7f0901fa;

        public static final int filter__effects_yueguang = 0x7f0901fb;

        public static final int filter__effects_ziran = 0x7f0901fc;

        public static final int filter__meiyan_Charm = 0x7f0901fd;

        public static final int filter__meiyan_Elegant = 0x7f0901fe;

        public static final int filter__meiyan_Iridescent = 0x7f0901ff;

        public static final int filter__meiyan_Juicy = 0x7f090200;

        public static final int filter__meiyan_Mystical = 0x7f090201;

        public static final int filter__meiyan_Peach = 0x7f090202;

        public static final int filter__meiyan_abaose = 0x7f090203;

        public static final int filter__meiyan_bailu = 0x7f090204;

        public static final int filter__meiyan_dianya = 0x7f090205;

        public static final int filter__meiyan_fendai = 0x7f090206;

        public static final int filter__meiyan_fennenxi = 0x7f090207;

        public static final int filter__meiyan_heibai = 0x7f090208;

        public static final int filter__meiyan_huayan = 0x7f090209;

        public static final int filter__meiyan_landiao = 0x7f09020a;

        public static final int filter__meiyan_luokeke = 0x7f09020b;

        public static final int filter__meiyan_miyou = 0x7f09020c;

        public static final int filter__meiyan_qingliang = 0x7f09020d;

        public static final int filter__meiyan_rixi = 0x7f09020e;

        public static final int filter__meiyan_rouguang = 0x7f09020f;

        public static final int filter__meiyan_tianmeikeren = 0x7f090210;

        public static final int filter__meiyan_weimei = 0x7f090211;

        public static final int filter__meiyan_xinxue = 0x7f090212;

        public static final int filter__meiyan_yuantu = 0x7f090213;

        public static final int filter__meiyan_yueguang = 0x7f090214;

        public static final int filter__meiyan_ziran = 0x7f090215;

        public static final int gallery_camera_bucket_name = 0x7f090216;

        public static final int gallery_camera_videos_bucket_name = 0x7f090217;

        public static final int guide_recommend_banner_text = 0x7f09001a;

        /** 默认运营位
         */
        public static final int guide_recommend_default_app_describe = 0x7f09004b;

        public static final int guide_recommend_default_app_name = 0x7f09004c;

        /**  默认运营位 包名 
         */
        public static final int guide_recommend_default_app_package = 0x7f09004d;

        /**  默认运营位 下载地址 
         */
        public static final int guide_recommend_default_app_url = 0x7f09004e;

        public static final int guide_recommend_download_file_name = 0x7f09004f;

        /**  正式环境地址 
         */
        public static final int guide_recommend_formal_url = 0x7f090050;

        /** 未引导安装应用文案 
         */
        public static final int guide_recommend_installone_text = 0x7f09001b;

        /** 运营位安装文案 
         */
        public static final int guide_recommend_start_download = 0x7f09001c;

        public static final int guide_recommend_test_url = 0x7f090051;

        public static final int hello_blank_fragment = 0x7f09040b;

        public static final int image_file_name_format = 0x7f09040c;

        public static final int landiao = 0x7f090218;

        public static final int language__english = 0x7f09040d;

        public static final int language__simplified_chinese = 0x7f09040e;

        public static final int language__traditional_chinese = 0x7f09040f;

        /** --------------login--------------
             */
        public static final int login_again = 0x7f09001d;

        public static final int login_cancel = 0x7f09001e;

        public static final int login_fail = 0x7f09001f;

        public static final int login_first = 0x7f090020;

        public static final int login_success = 0x7f090021;

        public static final int logout_success = 0x7f090022;

        public static final int luokeke = 0x7f090219;

        public static final int meitu_netlib_cancel = 0x7f0903c6;

        public static final int meitu_netlib_continue = 0x7f0903c7;

        public static final int meitu_netlib_download_failed = 0x7f0903c8;

        public static final int meitu_netlib_network_disabled = 0x7f0903c9;

        public static final int meitu_netlib_notification_prefix = 0x7f0903ca;

        public static final int meitu_netlib_path_invalidate = 0x7f0903cb;

        public static final int meitu_netlib_pause = 0x7f0903cc;

        public static final int meitu_netlib_service_need_restart = 0x7f0903cd;

        public static final int meitu_netlib_service_started = 0x7f0903ce;

        public static final int meizu_camera_preview_ok = 0x7f09021a;

        public static final int munion_all_commodity = 0x7f090410;

        public static final int munion_error_retry = 0x7f090411;

        public static final int munion_label_detail_change_label = 0x7f090412;

        public static final int munion_label_detail_delete = 0x7f090413;

        public static final int munion_label_detail_delete_start = 0x7f090414;

        public static final int munion_label_detail_not_past_due = 0x7f090415;

        public static final int munion_label_detail_past_due = 0x7f090416;

        public static final int munion_label_detail_price_title = 0x7f090417;

        public static final int munion_label_detail_select_all = 0x7f090418;

        public static final int munion_label_detail_select_none = 0x7f090419;

        public static final int munion_label_detail_sync = 0x7f09041a;

        public static final int munion_label_detail_sync_already = 0x7f09041b;

        public static final int munion_label_detail_sync_not = 0x7f09041c;

        public static final int munion_label_detail_sync_not_goods = 0x7f09041d;

        public static final int munion_label_detail_sync_start = 0x7f09041e;

        public static final int munion_label_detail_undo = 0x7f09041f;

        public static final int munion_label_list_no_login_sub_title = 0x7f090420;

        public static final int munion_label_list_no_login_title = 0x7f090421;

        public static final int munion_label_list_no_not_sync_goods = 0x7f090422;

        public static final int munion_label_list_no_sync_goods = 0x7f090423;

        public static final int munion_my_folder = 0x7f090424;

        public static final int munion_mymuion_logout = 0x7f090425;

        public static final int munion_pattern_cancel = 0x7f090426;

        public static final int munion_pattern_confirm = 0x7f090427;

        public static final int munion_pattern_continue = 0x7f090428;

        public static final int munion_pattern_draw_pattern = 0x7f090429;

        public static final int munion_pattern_draw_pattern_confirm = 0x7f09042a;

        public static final int munion_pattern_forgot_pattern = 0x7f09042b;

        public static final int munion_pattern_least_dots = 0x7f09042c;

        public static final int munion_pattern_new_pattern = 0x7f09042d;

        public static final int munion_pattern_recored = 0x7f09042e;

        public static final int munion_pattern_release_finger = 0x7f09042f;

        public static final int munion_pattern_retry = 0x7f090430;

        public static final int munion_pattern_try_again = 0x7f090431;

        public static final int munion_pattern_wrong_password_no_changce = 0x7f090432;

        public static final int munion_pattern_wrong_pattern = 0x7f090433;

        public static final int munion_webview_error_common_page_subtitle = 0x7f090434;

        public static final int munion_webview_error_common_refresh_button_text = 0x7f090435;

        public static final int munion_webview_error_common_subtitle = 0x7f090436;

        public static final int munion_webview_error_common_title = 0x7f090437;

        /** ----------------network----------------
             */
        public static final int network__advice_install_360appstore = 0x7f09021b;

        public static final int network__advice_update = 0x7f09021c;

        public static final int network__cancel = 0x7f0903cf;

        /** 弹出的联网对话框确认按钮
             */
        public static final int network__confirm_network = 0x7f09021d;

        /** 不支持wap
             */
        public static final int network__does_not_support_wap = 0x7f09021e;

        public static final int network__download_360_fail_2_check_update = 0x7f09021f;

        /** ----------------Exception----------------
             */
        public static final int network__download_cancel = 0x7f090220;

        /** 数据错误
             */
        public static final int network__error_data_illegal = 0x7f090221;

        public static final int network__error_network = 0x7f090222;

        /** 服务器异常
             */
        public static final int network__error_server_exception = 0x7f090223;

        /** ----------------Network Tips----------------
             */
        public static final int network__install_360appstore = 0x7f090224;

        public static final int network__net_connect_fail_and_retry = 0x7f090225;

        public static final int network__net_work_setting = 0x7f090226;

        public static final int network__network_check_error = 0x7f090227;

        public static final int network__network_connect_fail = 0x7f090228;

        public static final int network__network_does_open = 0x7f090229;

        public static final int network__not_network = 0x7f09022a;

        public static final int network__pause = 0x7f0903d0;

        public static final int network__start_downloading = 0x7f09022b;

        public static final int network__start_provincial_flow_update = 0x7f09022c;

        public static final int network__update_package_size = 0x7f09022d;

        public static final int network__update_provincial_flow = 0x7f09022e;

        public static final int network__update_with_360 = 0x7f09022f;

        public static final int network__warn_prompt = 0x7f090230;

        public static final int no_picture_to_share = 0x7f090231;

        public static final int no_video_to_share = 0x7f090232;

        public static final int not_selectable_in_effect = 0x7f090233;

        public static final int not_selectable_in_scene_mode = 0x7f090234;

        public static final int pano_capture_indication = 0x7f090235;

        public static final int pano_dialog_panorama_failed = 0x7f090236;

        public static final int pano_dialog_prepare_preview = 0x7f090237;

        public static final int pano_dialog_title = 0x7f090238;

        public static final int pano_file_name_format = 0x7f090438;

        public static final int pano_review_saving_indication_str = 0x7f090239;

        public static final int pano_too_fast_prompt = 0x7f09023a;

        public static final int pref_camcorder_settings_category = 0x7f09023b;

        public static final int pref_camera_flashmode_default = 0x7f090439;

        public static final int pref_camera_flashmode_entry_auto = 0x7f09023c;

        public static final int pref_camera_flashmode_entry_off = 0x7f09023d;

        public static final int pref_camera_flashmode_entry_on = 0x7f09023e;

        public static final int pref_camera_flashmode_no_flash = 0x7f09043a;

        public static final int pref_camera_flashmode_title = 0x7f09023f;

        public static final int pref_camera_focusmode_entry_auto = 0x7f090240;

        public static final int pref_camera_focusmode_entry_infinity = 0x7f090241;

        public static final int pref_camera_focusmode_entry_macro = 0x7f090242;

        public static final int pref_camera_focusmode_title = 0x7f090243;

        public static final int pref_camera_id_default = 0x7f09043b;

        public static final int pref_camera_id_entry_back = 0x7f090244;

        public static final int pref_camera_id_entry_front = 0x7f090245;

        public static final int pref_camera_id_title = 0x7f090246;

        public static final int pref_camera_picturesize_entry_1024x768 = 0x7f090247;

        public static final int pref_camera_picturesize_entry_1280x960 = 0x7f090248;

        public static final int pref_camera_picturesize_entry_1600x1200 = 0x7f090249;

        public static final int pref_camera_picturesize_entry_2048x1536 = 0x7f09024a;

        public static final int pref_camera_picturesize_entry_2592x1936 = 0x7f09024b;

        public static final int pref_camera_picturesize_entry_320x240 = 0x7f09024c;

        public static final int pref_camera_picturesize_entry_640x480 = 0x7f09024d;

        public static final int pref_camera_picturesize_title = 0x7f09024e;

        public static final int pref_camera_recordlocation_default = 0x7f09043c;

        public static final int pref_camera_recordlocation_entry_off = 0x7f09024f;

        public static final int pref_camera_recordlocation_entry_on = 0x7f090250;

        public static final int pref_camera_recordlocation_title = 0x7f090251;

        public static final int pref_camera_scenemode_default = 0x7f09043d;

        public static final int pref_camera_scenemode_entry_action = 0x7f090252;

        public static final int pref_camera_scenemode_entry_auto = 0x7f090253;

        public static final int pref_camera_scenemode_entry_night = 0x7f090254;

        public static final int pref_camera_scenemode_entry_party = 0x7f090255;

        public static final int pref_camera_scenemode_entry_sunset = 0x7f090256;

        public static final int pref_camera_scenemode_title = 0x7f090257;

        public static final int pref_camera_settings_category = 0x7f090258;

        public static final int pref_camera_video_flashmode_default = 0x7f09043e;

        public static final int pref_camera_whitebalance_default = 0x7f09043f;

        public static final int pref_camera_whitebalance_entry_auto = 0x7f090259;

        public static final int pref_camera_whitebalance_entry_cloudy = 0x7f09025a;

        public static final int pref_camera_whitebalance_entry_daylight = 0x7f09025b;

        public static final int pref_camera_whitebalance_entry_fluorescent = 0x7f09025c;

        public static final int pref_camera_whitebalance_entry_incandescent = 0x7f09025d;

        public static final int pref_camera_whitebalance_title = 0x7f09025e;

        public static final int pref_exposure_default = 0x7f090440;

        public static final int pref_exposure_title = 0x7f09025f;

        public static final int pref_restore_detail = 0x7f090260;

        public static final int pref_restore_title = 0x7f090261;

        public static final int pref_video_effect_default = 0x7f090441;

        public static final int pref_video_effect_title = 0x7f090262;

        public static final int pref_video_quality_default = 0x7f090442;

        public static final int pref_video_quality_entry_1080p = 0x7f090443;

        public static final int pref_video_quality_entry_480p = 0x7f090444;

        public static final int pref_video_quality_entry_720p = 0x7f090445;

        public static final int pref_video_quality_title = 0x7f090263;

        public static final int pref_video_time_lapse_frame_interval_default = 0x7f090446;

        public static final int pref_video_time_lapse_frame_interval_entry_1000 = 0x7f090447;

        public static final int pref_video_time_lapse_frame_interval_entry_10000 = 0x7f090448;

        public static final int pref_video_time_lapse_frame_interval_entry_1500 = 0x7f090449;

        public static final int pref_video_time_lapse_frame_interval_entry_2000 = 0x7f09044a;

        public static final int pref_video_time_lapse_frame_interval_entry_2500 = 0x7f09044b;

        public static final int pref_video_time_lapse_frame_interval_entry_3000 = 0x7f09044c;

        public static final int pref_video_time_lapse_frame_interval_entry_5000 = 0x7f09044d;

        public static final int pref_video_time_lapse_frame_interval_title = 0x7f090264;

        public static final int pull_to_refresh__from_bottom_pull_label = 0x7f090265;

        public static final int pull_to_refresh__from_bottom_refreshing_label = 0x7f090266;

        public static final int pull_to_refresh__from_bottom_release_label = 0x7f090267;

        public static final int pull_to_refresh__lasttime = 0x7f090268;

        public static final int pull_to_refresh__pull_down_label = 0x7f090269;

        public static final int pull_to_refresh__pull_down_to_refresh_pull_label = 0x7f09026a;

        public static final int pull_to_refresh__pull_up_label = 0x7f09026b;

        public static final int pull_to_refresh__refreshing_label = 0x7f09026c;

        public static final int pull_to_refresh__release_label = 0x7f09026d;

        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f09044e;

        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f09044f;

        public static final int pull_to_refresh_from_bottom_release_label = 0x7f090450;

        /* 
            The below are the strings displayed while pulling the
            PullToRefresh headerView and footerView 
             */
        public static final int pull_to_refresh_pull_label = 0x7f0903d1;

        public static final int pull_to_refresh_refreshing_label = 0x7f0903d2;

        public static final int pull_to_refresh_release_label = 0x7f0903d3;

        public static final int push__local_push_0 = 0x7f09026e;

        public static final int push__local_push_1 = 0x7f09026f;

        public static final int push__local_push_2 = 0x7f090270;

        public static final int push__local_push_3 = 0x7f090271;

        public static final int push__local_push_4 = 0x7f090272;

        public static final int push__local_push_5 = 0x7f090273;

        public static final int push__local_push_6 = 0x7f090274;

        public static final int push__local_push_title = 0x7f090275;

        public static final int push__local_push_without_emoji = 0x7f090276;

        public static final int renren_share_error_1 = 0x7f090451;

        public static final int renren_share_error_10 = 0x7f090452;

        public static final int renren_share_error_2 = 0x7f090453;

        public static final int renren_share_error_3 = 0x7f090454;

        public static final int renren_share_error_4 = 0x7f090455;

        public static final int renren_share_error_5 = 0x7f090456;

        public static final int renren_share_error_6 = 0x7f090457;

        public static final int renren_share_error_7 = 0x7f090458;

        public static final int renren_share_error_8 = 0x7f090459;

        public static final int renren_share_error_9 = 0x7f09045a;

        public static final int renren_share_get_albuminfo_faild = 0x7f09045b;

        public static final int renren_share_get_userinfo_faild = 0x7f09045c;

        public static final int renren_share_headportrait_album = 0x7f09045d;

        public static final int renren_share_loadWebPage = 0x7f09045e;

        public static final int renren_share_loginFailed_checkNetwork = 0x7f09045f;

        public static final int renren_share_loginFailed_tryAgain = 0x7f090460;

        public static final int renren_share_unexistAlbum = 0x7f090461;

        public static final int renren_share_waitamoment = 0x7f090462;

        public static final int renren_share_webview_unsupported_scheme = 0x7f090463;

        public static final int review_cancel = 0x7f090277;

        public static final int review_ok = 0x7f090278;

        public static final int review_play = 0x7f090279;

        public static final int review_retake = 0x7f09027a;

        public static final int save_share__bad_network = 0x7f09027b;

        public static final int save_share__beautify_next_pic = 0x7f09027c;

        public static final int save_share__encourage_not = 0x7f090394;

        public static final int save_share__encourage_ok = 0x7f090395;

        public static final int save_share__encourage_tip = 0x7f090396;

        public static final int save_share__free_download = 0x7f090397;

        public static final int save_share__go_camera = 0x7f090398;

        public static final int save_share__hbgc_single = 0x7f090399;

        public static final int save_share__instagram_adjust_title = 0x7f09039a;

        public static final int save_share__instagram_cut_error = 0x7f09027d;

        public static final int save_share__instagram_default_text = 0x7f090464;

        public static final int save_share__load_picture_failed = 0x7f09027e;

        public static final int save_share__login_qzone = 0x7f09027f;

        public static final int save_share__not_install_hbgc = 0x7f09039b;

        public static final int save_share__not_install_market = 0x7f090280;

        public static final int save_share__picture_save_at = 0x7f09039c;

        public static final int save_share__picture_saving = 0x7f09039d;

        public static final int save_share__picture_size_does_not_support_edit = 0x7f09039e;

        public static final int save_share__save_and_share = 0x7f09039f;

        public static final int save_share__save_to_album_fail = 0x7f0903a0;

        public static final int save_share__save_waitamoment = 0x7f090281;

        public static final int save_share__send_success = 0x7f090282;

        public static final int save_share__share2instagram = 0x7f090465;

        public static final int save_share__share_defaultText = 0x7f090283;

        public static final int save_share__share_login_sina = 0x7f090284;

        public static final int save_share__share_pic_error = 0x7f090285;

        public static final int save_share__share_request_failed = 0x7f090286;

        public static final int save_share__share_tip = 0x7f0903a1;

        public static final int save_share__to_advance_beauty = 0x7f090287;

        public static final int save_share__to_makeup = 0x7f090288;

        public static final int save_share__true_to_exit = 0x7f090289;

        public static final int save_share__uninstalled_weixin = 0x7f09028a;

        public static final int save_share__video_qzone_share = 0x7f0903a2;

        public static final int selfie__adjustment = 0x7f09028b;

        public static final int selfie__camera_movie = 0x7f09028c;

        public static final int selfie__camera_pixels = 0x7f09028d;

        public static final int selfie__camera_ratio = 0x7f09028e;

        public static final int selfie__camera_zipai = 0x7f09028f;

        public static final int selfie__correct_back_camera = 0x7f090290;

        public static final int selfie__correct_camera = 0x7f090291;

        public static final int selfie__correct_camera_start = 0x7f090292;

        public static final int selfie__correct_camera_start_tip1 = 0x7f090293;

        public static final int selfie__correct_direct = 0x7f090294;

        public static final int selfie__correct_front_camera = 0x7f090295;

        public static final int selfie__correct_ok = 0x7f090296;

        public static final int selfie__correct_pic_tip = 0x7f090297;

        public static final int selfie__correct_rotate = 0x7f090298;

        public static final int selfie__data_lost = 0x7f090299;

        public static final int selfie__encourage_accept = 0x7f09029a;

        public static final int selfie__encourage_message = 0x7f09029b;

        public static final int selfie__encourage_reject = 0x7f09029c;

        public static final int selfie__face_fail_tip = 0x7f09029d;

        public static final int selfie__face_tips = 0x7f09029e;

        public static final int selfie__fling_tip = 0x7f09029f;

        public static final int selfie__hand_locate = 0x7f0902a0;

        public static final int selfie__left_eye = 0x7f0902a1;

        public static final int selfie__locate_opt_hand_tips1 = 0x7f0902a2;

        public static final int selfie__locate_opt_hand_tips2 = 0x7f0902a3;

        public static final int selfie__locate_opt_tips = 0x7f0902a4;

        public static final int selfie__locate_tips = 0x7f0902a5;

        public static final int selfie__makeup_use = 0x7f0902a6;

        public static final int selfie__more_effect = 0x7f0902a7;

        public static final int selfie__more_materials = 0x7f0902a8;

        public static final int selfie__mouth = 0x7f0902a9;

        public static final int selfie__mt_rec_disconnected_tips = 0x7f0902aa;

        public static final int selfie__mt_rec_save_pic = 0x7f0902ab;

        public static final int selfie__now_direct = 0x7f0902ac;

        public static final int selfie__ori_picture_save_2_album = 0x7f0902ad;

        public static final int selfie__ori_picture_saving = 0x7f0902ae;

        public static final int selfie__permission_system_htc = 0x7f0902af;

        public static final int selfie__permission_system_huawei = 0x7f0902b0;

        public static final int selfie__permission_system_meizu = 0x7f0902b1;

        public static final int selfie__permission_system_samsung = 0x7f0902b2;

        public static final int selfie__permission_system_xiaomi = 0x7f0902b3;

        public static final int selfie__pic_saved_to_album = 0x7f0902b4;

        public static final int selfie__red = 0x7f0902b5;

        public static final int selfie__reselect = 0x7f0902b6;

        public static final int selfie__retakepic = 0x7f0902b7;

        public static final int selfie__right_eye = 0x7f0902b8;

        public static final int selfie__set_permission = 0x7f0902b9;

        public static final int selfie__set_permission_tip1_1 = 0x7f0902ba;

        public static final int selfie__set_permission_tip1_2 = 0x7f0902bb;

        public static final int selfie__set_permission_tip2_1 = 0x7f0902bc;

        public static final int selfie__share_2savetoalbum = 0x7f0902bd;

        public static final int selfie__startup_skip = 0x7f0902be;

        public static final int selfie__take_picture_fail = 0x7f0902bf;

        public static final int selfie__tip_camera_sound_setting_path = 0x7f0902c0;

        public static final int selfie__unface_direct_enter = 0x7f0902c1;

        public static final int selfie__unface_tips = 0x7f0902c2;

        public static final int selfie__weitiao = 0x7f0902c3;

        public static final int selfie__weitiao_opt_hand_tips1 = 0x7f0902c4;

        public static final int selfie__weitiao_opt_tips = 0x7f0902c5;

        public static final int selfie__weitiao_tips = 0x7f0902c6;

        public static final int selfie__white = 0x7f0902c7;

        public static final int selfie_blur_close = 0x7f0902c8;

        public static final int selfie_blur_open = 0x7f0902c9;

        public static final int selfie_camera_beauty = 0x7f0902ca;

        public static final int selfie_camera_dream = 0x7f0902cb;

        public static final int selfie_camera_effect = 0x7f0902cc;

        public static final int selfie_camera_makeup = 0x7f0902cd;

        public static final int selfie_dark_close = 0x7f0902ce;

        public static final int selfie_dark_open = 0x7f0902cf;

        public static final int selfie_fill_light_off = 0x7f0902d0;

        public static final int selfie_fill_light_off_toast = 0x7f0902d1;

        public static final int selfie_fill_light_on = 0x7f0902d2;

        public static final int selfie_fill_light_on_toast = 0x7f0902d3;

        public static final int selfie_setting_auto_beauty = 0x7f0902d4;

        public static final int selfie_setting_touchphoto_close = 0x7f0902d5;

        public static final int selfie_setting_touchphoto_open = 0x7f0902d6;

        public static final int selfie_timming_off = 0x7f0902d7;

        public static final int selfie_timming_six = 0x7f0902d8;

        public static final int selfie_timming_three = 0x7f0902d9;

        public static final int setting__alert_auto_reply = 0x7f0902da;

        public static final int setting__alert_empty_contact = 0x7f0902db;

        public static final int setting__alert_empty_msg = 0x7f0902dc;

        public static final int setting__alert_know = 0x7f0902dd;

        public static final int setting__alert_send_msg_error = 0x7f0902de;

        public static final int setting__alert_welcome = 0x7f0902df;

        public static final int setting__alert_words_limit = 0x7f0902e0;

        public static final int setting__auto_save_picture = 0x7f0902e1;

        public static final int setting__back_camera_picture_sizes = 0x7f0902e2;

        public static final int setting__bad_net_after_check_update = 0x7f0902e3;

        public static final int setting__browser_isn_ormal = 0x7f0902e4;

        public static final int setting__camera_correct = 0x7f0902e5;

        public static final int setting__camera_direction_correct_sucessed = 0x7f0902e6;

        public static final int setting__can_not_create_folder = 0x7f0902e7;

        public static final int setting__can_not_create_folder_and_choose_other = 0x7f0902e8;

        public static final int setting__can_not_save_to_file = 0x7f0902e9;

        public static final int setting__check_and_update_in_bg = 0x7f0902ea;

        public static final int setting__client_name = 0x7f0902eb;

        public static final int setting__contact_way = 0x7f0902ec;

        public static final int setting__copyright_en = 0x7f0902ed;

        public static final int setting__copyright_zh = 0x7f0902ee;

        public static final int setting__current_path_hint = 0x7f0902ef;

        public static final int setting__feedback = 0x7f0902f0;

        public static final int setting__front_camera_picture_sizes = 0x7f0902f1;

        public static final int setting__funtion_setting = 0x7f0902f2;

        public static final int setting__hint_contact = 0x7f0902f3;

        public static final int setting__mute_function_may_invalid_in_some_models = 0x7f0902f4;

        public static final int setting__no_exist_SD = 0x7f0902f5;

        public static final int setting__no_update = 0x7f0902f6;

        public static final int setting__official = 0x7f0902f7;

        public static final int setting__other_setting = 0x7f0902f8;

        public static final int setting__picture_mirror = 0x7f0902f9;

        public static final int setting__picture_setting = 0x7f0902fa;

        public static final int setting__prompt = 0x7f0902fb;

        public static final int setting__push_feedback_content = 0x7f0902fc;

        public static final int setting__push_feedback_title = 0x7f0902fd;

        public static final int setting__quality_higher = 0x7f0902fe;

        public static final int setting__quality_lower = 0x7f0902ff;

        public static final int setting__quality_normal = 0x7f090300;

        public static final int setting__quality_setting = 0x7f090301;

        public static final int setting__real_preview = 0x7f090302;

        public static final int setting__real_preview_may_cause_camera_error = 0x7f090303;

        public static final int setting__resend = 0x7f090304;

        public static final int setting__save_path_hint = 0x7f090305;

        public static final int setting__sd_card_full = 0x7f090306;

        public static final int setting__sdcard_unable = 0x7f090307;

        public static final int setting__send = 0x7f090308;

        public static final int setting__sending = 0x7f090309;

        public static final int setting__server_name = 0x7f09030a;

        public static final int setting__set_chooseDir = 0x7f09030b;

        public static final int setting__set_createNewFolder = 0x7f09030c;

        public static final int setting__set_folderEmpty = 0x7f09030d;

        public static final int setting__set_folderExist = 0x7f09030e;

        public static final int setting__set_inputFolderName = 0x7f09030f;

        public static final int setting__set_intoFolder = 0x7f090310;

        public static final int setting__set_savePath = 0x7f090311;

        public static final int setting__set_save_path = 0x7f090312;

        public static final int setting__set_setSavePaht = 0x7f090313;

        public static final int setting__set_unallowSymbolic = 0x7f090314;

        public static final int setting__setting = 0x7f090315;

        public static final int setting__setting_camera = 0x7f090316;

        public static final int setting__setting_save_pic_path = 0x7f090317;

        public static final int setting__setting_sounds = 0x7f090318;

        public static final int setting__show_no_more_data = 0x7f090319;

        public static final int setting__smarty_mouth = 0x7f09031a;

        public static final int setting__unable_to_enter_to_this_path_please_choose_other_path = 0x7f09031b;

        public static final int setting__weixin_attention_setting = 0x7f09031c;

        public static final int setting__welcomepage = 0x7f09031d;

        public static final int setting_decrement = 0x7f090466;

        public static final int setting_increment = 0x7f090467;

        public static final int share_cancel = 0x7f090023;

        public static final int share_directly = 0x7f09031e;

        public static final int share_error_appid_nofound = 0x7f090468;

        public static final int share_error_connect = 0x7f090024;

        public static final int share_error_connect_server_timeout = 0x7f090025;

        public static final int share_error_loadPic = 0x7f090026;

        public static final int share_error_params = 0x7f090027;

        public static final int share_error_properties = 0x7f090469;

        public static final int share_error_unknow = 0x7f090028;

        public static final int share_fail = 0x7f090029;

        public static final int share_file_has_save_succeed = 0x7f09031f;

        public static final int share_file_save_failed = 0x7f090320;

        public static final int share_more = 0x7f0903a3;

        public static final int share_picture_via = 0x7f090321;

        public static final int share_processing = 0x7f09002a;

        public static final int share_sending = 0x7f09002b;

        public static final int share_success = 0x7f09002c;

        public static final int share_to_qzone_but_uninstall_qq = 0x7f0903a4;

        public static final int share_uninstalled_facebook = 0x7f0903d4;

        public static final int share_uninstalled_instagram = 0x7f09002d;

        public static final int share_uninstalled_line = 0x7f09002e;

        public static final int share_uninstalled_momo = 0x7f09046a;

        public static final int share_uninstalled_qq = 0x7f09046b;

        public static final int share_uninstalled_sina = 0x7f09046c;

        public static final int share_uninstalled_twitter = 0x7f09046d;

        public static final int share_uninstalled_weixin = 0x7f09002f;

        public static final int share_uninstalled_whatsapp = 0x7f09046e;

        public static final int share_video_via = 0x7f090322;

        public static final int sina_error_1 = 0x7f09046f;

        public static final int sina_error_10 = 0x7f090470;

        public static final int sina_error_11 = 0x7f090471;

        public static final int sina_error_12 = 0x7f090472;

        public static final int sina_error_13 = 0x7f090473;

        public static final int sina_error_14 = 0x7f090474;

        public static final int sina_error_15 = 0x7f090475;

        public static final int sina_error_16 = 0x7f090476;

        public static final int sina_error_17 = 0x7f090477;

        public static final int sina_error_18 = 0x7f090478;

        public static final int sina_error_19 = 0x7f090479;

        public static final int sina_error_2 = 0x7f09047a;

        public static final int sina_error_20 = 0x7f09047b;

        public static final int sina_error_21 = 0x7f09047c;

        public static final int sina_error_22 = 0x7f09047d;

        public static final int sina_error_23 = 0x7f09047e;

        public static final int sina_error_24 = 0x7f09047f;

        public static final int sina_error_25 = 0x7f090480;

        public static final int sina_error_26 = 0x7f090481;

        public static final int sina_error_27 = 0x7f090482;

        public static final int sina_error_28 = 0x7f090483;

        public static final int sina_error_29 = 0x7f090484;

        public static final int sina_error_3 = 0x7f090485;

        public static final int sina_error_30 = 0x7f090486;

        public static final int sina_error_31 = 0x7f090487;

        public static final int sina_error_32 = 0x7f090488;

        public static final int sina_error_33 = 0x7f090489;

        public static final int sina_error_34 = 0x7f09048a;

        public static final int sina_error_35 = 0x7f09048b;

        public static final int sina_error_36 = 0x7f09048c;

        public static final int sina_error_37 = 0x7f09048d;

        public static final int sina_error_38 = 0x7f09048e;

        public static final int sina_error_39 = 0x7f09048f;

        public static final int sina_error_4 = 0x7f090490;

        public static final int sina_error_40 = 0x7f090491;

        public static final int sina_error_41 = 0x7f090492;

        public static final int sina_error_42 = 0x7f090493;

        public static final int sina_error_43 = 0x7f090494;

        public static final int sina_error_44 = 0x7f090495;

        public static final int sina_error_45 = 0x7f090496;

        public static final int sina_error_46 = 0x7f090497;

        public static final int sina_error_47 = 0x7f090498;

        public static final int sina_error_48 = 0x7f090499;

        public static final int sina_error_49 = 0x7f09049a;

        public static final int sina_error_5 = 0x7f09049b;

        public static final int sina_error_50 = 0x7f09049c;

        public static final int sina_error_51 = 0x7f09049d;

        public static final int sina_error_52 = 0x7f09049e;

        public static final int sina_error_53 = 0x7f09049f;

        public static final int sina_error_54 = 0x7f0904a0;

        public static final int sina_error_55 = 0x7f0904a1;

        public static final int sina_error_56 = 0x7f0904a2;

        public static final int sina_error_58 = 0x7f0904a3;

        public static final int sina_error_59 = 0x7f0904a4;

        public static final int sina_error_6 = 0x7f0904a5;

        public static final int sina_error_60 = 0x7f0904a6;

        public static final int sina_error_61 = 0x7f0904a7;

        public static final int sina_error_62 = 0x7f0904a8;

        public static final int sina_error_7 = 0x7f0904a9;

        public static final int sina_error_8 = 0x7f0904aa;

        public static final int sina_error_9 = 0x7f0904ab;

        public static final int sns_authorize_need = 0x7f0903d5;

        public static final int sns_baidu_upload_cancel = 0x7f0904ac;

        public static final int sns_baidu_upload_failed = 0x7f0904ad;

        public static final int sns_baidu_upload_failed_relogin_with_author = 0x7f0904ae;

        public static final int sns_baidu_upload_success = 0x7f0904af;

        public static final int sns_loadWebPage = 0x7f090030;

        public static final int sns_loginFailed_checkNetwork = 0x7f090031;

        public static final int sns_loginFailed_tryAgain = 0x7f090032;

        public static final int sns_repeat_same_msg_tips = 0x7f0903d6;

        public static final int sns_waitamoment = 0x7f090033;

        public static final int switch_camera_id = 0x7f090323;

        public static final int switch_to_camera_label = 0x7f090324;

        public static final int switch_to_panorama_label = 0x7f090325;

        public static final int switch_to_video_label = 0x7f090326;

        public static final int tap_to_focus = 0x7f090327;

        public static final int temp__public_beta_content = 0x7f090328;

        public static final int temp__public_beta_remind_me_later = 0x7f0904b0;

        public static final int temp__public_beta_title = 0x7f090329;

        public static final int temp__public_beta_update_now = 0x7f09032a;

        public static final int tencent_error_1 = 0x7f0904b1;

        public static final int tencent_error_10 = 0x7f0904b2;

        public static final int tencent_error_11 = 0x7f0904b3;

        public static final int tencent_error_12 = 0x7f0904b4;

        public static final int tencent_error_13 = 0x7f0904b5;

        public static final int tencent_error_14 = 0x7f0904b6;

        public static final int tencent_error_15 = 0x7f0904b7;

        public static final int tencent_error_16 = 0x7f0904b8;

        public static final int tencent_error_17 = 0x7f0904b9;

        public static final int tencent_error_18 = 0x7f0904ba;

        public static final int tencent_error_19 = 0x7f0904bb;

        public static final int tencent_error_2 = 0x7f0904bc;

        public static final int tencent_error_20 = 0x7f0904bd;

        public static final int tencent_error_21 = 0x7f0904be;

        public static final int tencent_error_22 = 0x7f0904bf;

        public static final int tencent_error_23 = 0x7f0904c0;

        public static final int tencent_error_24 = 0x7f0904c1;

        public static final int tencent_error_25 = 0x7f0904c2;

        public static final int tencent_error_26 = 0x7f0904c3;

        public static final int tencent_error_3 = 0x7f0904c4;

        public static final int tencent_error_4 = 0x7f0904c5;

        public static final int tencent_error_5 = 0x7f0904c6;

        public static final int tencent_error_6 = 0x7f0904c7;

        public static final int tencent_error_7 = 0x7f0904c8;

        public static final int tencent_error_8 = 0x7f0904c9;

        public static final int tencent_error_9 = 0x7f0904ca;

        public static final int tianmeikeren = 0x7f09032b;

        public static final int time_lapse_title = 0x7f09032c;

        public static final int tip__beauty_skin = 0x7f09032d;

        public static final int tip__black_eye = 0x7f09032e;

        public static final int tip__doule_move = 0x7f09032f;

        public static final int tip__doule_touch = 0x7f090330;

        public static final int tip__eye_bigger = 0x7f090331;

        public static final int tip__eye_bright = 0x7f090332;

        public static final int tip__hand_move = 0x7f090333;

        public static final int tip__low_performance_video_not_smooth = 0x7f090334;

        public static final int tip__qudou = 0x7f090335;

        public static final int tip__shoulian = 0x7f090336;

        public static final int umeng__common_action_cancel = 0x7f0903d7;

        public static final int umeng__common_action_pause = 0x7f0903d8;

        public static final int umeng__xp_back = 0x7f0903d9;

        public static final int umeng__xp_dowloadOrNot = 0x7f0903da;

        public static final int umeng__xp_failed_loading = 0x7f0903db;

        public static final int umeng__xp_title_info = 0x7f0903dc;

        public static final int umeng_common_action_cancel = 0x7f0903dd;

        public static final int umeng_common_action_continue = 0x7f0903de;

        public static final int umeng_common_action_info_exist = 0x7f0903df;

        public static final int umeng_common_action_pause = 0x7f0903e0;

        public static final int umeng_common_download_failed = 0x7f0903e1;

        public static final int umeng_common_download_notification_prefix = 0x7f0903e2;

        public static final int umeng_common_info_interrupt = 0x7f0903e3;

        public static final int umeng_common_network_break_alert = 0x7f0903e4;

        public static final int umeng_xp_action_browse = 0x7f0903e5;

        public static final int umeng_xp_action_call = 0x7f0903e6;

        public static final int umeng_xp_action_download = 0x7f0903e7;

        public static final int umeng_xp_action_open = 0x7f0903e8;

        public static final int umeng_xp_back = 0x7f0903e9;

        public static final int umeng_xp_back_to_top = 0x7f0903ea;

        public static final int umeng_xp_dowloadOrNot = 0x7f0903eb;

        public static final int umeng_xp_dowload_dialog_cinfo = 0x7f0903ec;

        public static final int umeng_xp_dowload_dialog_dinfo = 0x7f0903ed;

        public static final int umeng_xp_failed_loading = 0x7f0903ee;

        public static final int umeng_xp_info_banner_deprecated = 0x7f0903ef;

        public static final int umeng_xp_more = 0x7f0903f0;

        public static final int umeng_xp_more_content = 0x7f0903f1;

        public static final int umeng_xp_network_break_alert = 0x7f0903f2;

        public static final int umeng_xp_no_browser_tips = 0x7f0903f3;

        public static final int umeng_xp_pickup = 0x7f0903f4;

        public static final int umeng_xp_size = 0x7f0903f5;

        public static final int umeng_xp_tip_download_pre = 0x7f0903f6;

        public static final int umeng_xp_title_info = 0x7f0903f7;

        public static final int video__alert_download_music_in_mobile = 0x7f090337;

        public static final int video__app_update_msg = 0x7f090338;

        public static final int video__app_update_now = 0x7f090339;

        public static final int video__beauty_video = 0x7f09033a;

        public static final int video__button_cancel = 0x7f09033b;

        public static final int video__button_sure = 0x7f09033c;

        public static final int video__camera_at_least_recoverd_tip = 0x7f09033d;

        public static final int video__camera_back_tip_message = 0x7f09033e;

        public static final int video__camera_guide_1 = 0x7f09033f;

        public static final int video__camera_guide_10 = 0x7f090340;

        public static final int video__camera_guide_11 = 0x7f090341;

        public static final int video__camera_guide_12 = 0x7f090342;

        public static final int video__camera_guide_13 = 0x7f090343;

        public static final int video__camera_guide_14 = 0x7f090344;

        public static final int video__camera_guide_15 = 0x7f090345;

        public static final int video__camera_guide_16 = 0x7f090346;

        public static final int video__camera_guide_17 = 0x7f090347;

        public static final int video__camera_guide_18 = 0x7f090348;

        public static final int video__camera_guide_2 = 0x7f090349;

        public static final int video__camera_guide_4 = 0x7f09034a;

        public static final int video__camera_guide_5 = 0x7f09034b;

        public static final int video__camera_guide_6 = 0x7f09034c;

        public static final int video__camera_guide_9 = 0x7f09034d;

        public static final int video__camera_play_guide_1 = 0x7f09034e;

        public static final int video__camera_play_guide_2 = 0x7f09034f;

        public static final int video__camera_play_guide_3 = 0x7f090350;

        public static final int video__camera_play_guide_4 = 0x7f090351;

        public static final int video__camera_type_video_full = 0x7f090352;

        public static final int video__camera_type_video_square = 0x7f090353;

        public static final int video__camera_video_quality = 0x7f090354;

        public static final int video__camera_video_save_480p = 0x7f090355;

        /** 高清录制 
         */
        public static final int video__camera_video_save_720p = 0x7f090356;

        public static final int video__camera_video_save_tips = 0x7f090357;

        public static final int video__camera_video_second = 0x7f090358;

        public static final int video__close_original_sound = 0x7f090359;

        public static final int video__continue_take = 0x7f09035a;

        public static final int video__current_music_is_invalid = 0x7f09035b;

        public static final int video__del_failed_and_retry = 0x7f09035c;

        public static final int video__donot_support_video = 0x7f09035d;

        public static final int video__error_no_video_file = 0x7f09035e;

        public static final int video__goon = 0x7f09035f;

        public static final int video__loading = 0x7f090360;

        public static final int video__media_saving = 0x7f090361;

        public static final int video__media_share_to2 = 0x7f090362;

        public static final int video__music_load_fail = 0x7f090363;

        public static final int video__mv_not_wifi_alert = 0x7f090364;

        public static final int video__mv_share_h5 = 0x7f090365;

        public static final int video__mv_share_success = 0x7f090366;

        public static final int video__mv_share_to_sina_weibo = 0x7f090367;

        public static final int video__mv_share_to_weixin_circle = 0x7f090368;

        public static final int video__mv_share_video = 0x7f090369;

        public static final int video__no_music = 0x7f09036a;

        public static final int video__not_install_meipai = 0x7f09036b;

        public static final int video__now_install = 0x7f09036c;

        public static final int video__online_listening_error = 0x7f09036d;

        public static final int video__online_music = 0x7f09036e;

        public static final int video__open_original_sound = 0x7f09036f;

        public static final int video__recommend_music = 0x7f090370;

        public static final int video__request_restore_taokevideo = 0x7f090371;

        public static final int video__save_and_share = 0x7f090372;

        public static final int video__save_failed = 0x7f090373;

        public static final int video__save_video_path_hint = 0x7f090374;

        public static final int video__sd_no_enough = 0x7f090375;

        public static final int video__select_music = 0x7f090376;

        public static final int video__video_beaity_level_tips = 0x7f090377;

        public static final int video__video_caton_tips = 0x7f090378;

        public static final int video__video_effect_meiyan = 0x7f090379;

        public static final int video__video_effect_none = 0x7f09037a;

        public static final int video__video_font_filter = 0x7f09037b;

        public static final int video__video_processing = 0x7f09037c;

        public static final int video__video_read_wrong = 0x7f09037d;

        public static final int video__video_save_to_album = 0x7f09037e;

        public static final int video__video_setting = 0x7f09037f;

        public static final int video_camera_label = 0x7f090380;

        public static final int video_file_name_format = 0x7f0904cb;

        public static final int video_reach_size_limit = 0x7f090381;

        public static final int video_snapshot_hint = 0x7f090382;

        public static final int wait = 0x7f090383;

        public static final int weibosdk_demo_logout_failed = 0x7f0904cc;

        public static final int weibosdk_demo_logout_success = 0x7f0904cd;

        public static final int weibosdk_demo_toast_auth_canceled = 0x7f0904ce;

        public static final int weibosdk_demo_toast_auth_failed = 0x7f0904cf;

        public static final int weibosdk_demo_toast_auth_success = 0x7f0904d0;

        public static final int weimei = 0x7f090384;

        public static final int weixin_errcode_deny = 0x7f090034;

        public static final int weixin_error_1 = 0x7f090035;

        public static final int weixin_error_10 = 0x7f090036;

        public static final int weixin_error_11 = 0x7f090037;

        public static final int weixin_error_12 = 0x7f090038;

        public static final int weixin_error_13 = 0x7f090039;

        public static final int weixin_error_14 = 0x7f09003a;

        public static final int weixin_error_15 = 0x7f09003b;

        public static final int weixin_error_16 = 0x7f09003c;

        public static final int weixin_error_17 = 0x7f09003d;

        public static final int weixin_error_18 = 0x7f09003e;

        public static final int weixin_error_19 = 0x7f09003f;

        public static final int weixin_error_2 = 0x7f090040;

        public static final int weixin_error_20 = 0x7f090041;

        public static final int weixin_error_21 = 0x7f090042;

        public static final int weixin_error_3 = 0x7f090043;

        public static final int weixin_error_4 = 0x7f090044;

        public static final int weixin_error_5 = 0x7f090045;

        public static final int weixin_error_6 = 0x7f090046;

        public static final int weixin_error_7 = 0x7f090047;

        public static final int weixin_error_8 = 0x7f090048;

        public static final int weixin_error_9 = 0x7f090049;

        public static final int yuantu = 0x7f090385;

        public static final int ziran = 0x7f090386;
    }

    private R() {
    }
}

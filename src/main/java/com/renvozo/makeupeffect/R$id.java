/*
 * View IDs used with findViewById to reach the buttons, seek bars, text views, layouts, scroll
 * container and GL view defined in the layouts, plus the settings action. Each field is a distinct
 * int. They are listed by name, not by value.
 */
package com.renvozo.makeupeffect;

public final class R$id {
        public static int action_settings=0x7f080011;
        public static int btn_back=0x7f08000f;
        public static int btn_beauty_contrast=0x7f080004;
        public static int btn_next=0x7f080010;
        public static int btn_nextfilter=0x7f080008;
        public static int btn_openalbum=0x7f080000;
        public static int btn_prefilter=0x7f080006;
        public static int btn_save=0x7f080005;
        public static int btn_startcamera=0x7f080001;
        public static int gl_makeup_view=0x7f080003;
        public static int imgv_preview=0x7f08000a;
        public static int linearLayout=0x7f080009;
        public static int relativeLayout=0x7f08000e;
        public static int scroll_makeupfilter=0x7f080002;
        public static int seek_beauty_alpha=0x7f08000b;
        public static int seek_mu_alpha=0x7f08000d;
        public static int tv_alpha_value=0x7f08000c;
        public static int tvw_effect_name=0x7f080007;
    }

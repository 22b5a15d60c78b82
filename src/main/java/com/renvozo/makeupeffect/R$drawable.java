/*
 * Integer IDs of the drawable resources: the contrast images, a button background and two icons.
 */
package com.renvozo.makeupeffect;

public final class R$drawable {
        public static int beauty_contrast_a=0x7f020000;
        public static int beauty_contrast_c=0x7f020001;
        public static int btn_beauty_contrast_bg=0x7f020002;
        public static int ic_action_search=0x7f020003;
        public static int ic_launcher=0x7f020004;
    }

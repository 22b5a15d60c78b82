/*
 * IDs of the four layout resources, passed to setContentView or an inflater.
 */
package com.renvozo.makeupeffect;

public final class R$layout {
        public static int activity_main=0x7f030000;
        public static int filter_layout=0x7f030001;
        public static int layout_offscreen_activity=0x7f030002;
        public static int prebeauty_layout=0x7f030003;
    }

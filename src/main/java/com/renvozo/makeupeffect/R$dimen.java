/*
 * Resource IDs of the two activity margin dimensions, not the sizes.
 */
package com.renvozo.makeupeffect;

public final class R$dimen {
        public static int activity_horizontal_margin=0x7f040000;
        public static int activity_vertical_margin=0x7f040001;
    }

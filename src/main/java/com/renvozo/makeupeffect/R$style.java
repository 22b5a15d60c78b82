/*
 * IDs of the base and app theme styles.
 */
package com.renvozo.makeupeffect;

public final class R$style {
        public static int AppBaseTheme=0x7f060000;
        public static int AppTheme=0x7f060001;
    }

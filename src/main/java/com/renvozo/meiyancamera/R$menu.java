package com.renvozo.meiyancamera;

/**
 * Contains all menu resources used in this project
 *
 */
public final class R$menu {
    /**
     * The type byte 0x10 keeps this apart from layout 0x7f030000, even though both use entry index
     * 0.
     */
    public static final int home_menu=0x7f100000;
}

/*
 * Holds raw resource IDs with package byte 0x7f and type byte 0x07, entries 0 to 3 in name order.
 */
package com.renvozo.meiyancamera;

public final class R$raw {
    public static final int beauty_ok=0x7f070000;
    public static final int focus_failure=0x7f070001;
    public static final int focus_success=0x7f070002;
    public static final int timing=0x7f070003;
}

/*
 * Android drawable resource ID for this package's icon image.
 */
package com.renvozo.gpuimagelibrary;

public final class R$drawable {
    public static int icon = 0x7f020000;
}

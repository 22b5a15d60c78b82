/*
 * Android string resource ID for this package's app_name string.
 */
package com.renvozo.gpuimagelibrary;

public final class R$string {
    public static int app_name = 0x7f030000;
}

/*
 * Android layout resource ID of the guide recommend page.
 */
package com.renvozo.lib.guiderecommendlib;

public final class R$layout {
    public static final int guide_recommend_page = 2130903171;
}

/*
 * Android drawable resource IDs for the guide recommend default icon, three checkbox drawables and
 * two default app images with cn and en suffixes.
 */
package com.renvozo.lib.guiderecommendlib;

public final class R$drawable {
    public static final int guide_recommend_default_icon = 2130838102;
    public static final int guide_recommend_checkbox = 2130838097;
    public static final int guide_recommend_checkbox_b = 2130838099;
    public static final int guide_recommend_checkbox_a = 2130838098;
    public static final int guide_recommend_default_app_cn = 2130838100;
    public static final int guide_recommend_default_app_en = 2130838101;
}

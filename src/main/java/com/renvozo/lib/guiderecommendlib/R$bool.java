/*
 * Resource ID of the flag that getLocalGuideRecommendEntity reads to allow a default app entry.
 */
package com.renvozo.lib.guiderecommendlib;

public final class R$bool {
    public static final int guide_recommend_has_default_app = 2131361792;
}

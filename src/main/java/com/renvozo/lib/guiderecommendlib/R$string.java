/*
 * Android string resource IDs for the guide recommend texts, default app details, download URLs
 * and download file name.
 */
package com.renvozo.lib.guiderecommendlib;

public final class R$string {
    public static final int guide_recommend_start_download = 2131296284;
    public static final int guide_recommend_banner_text = 2131296282;
    public static final int guide_recommend_installone_text = 2131296283;
    /**
     * getLocalGuideRecommendEntity reads these four default_app entries for name, describe,
     * package and url.
     */
    public static final int guide_recommend_default_app_name = 2131296332;
    public static final int guide_recommend_default_app_describe = 2131296331;
    public static final int guide_recommend_default_app_package = 2131296333;
    public static final int guide_recommend_default_app_url = 2131296334;
    public static final int guide_recommend_formal_url = 2131296336;
    public static final int guide_recommend_test_url = 2131296337;
    public static final int guide_recommend_download_file_name = 2131296335;
}

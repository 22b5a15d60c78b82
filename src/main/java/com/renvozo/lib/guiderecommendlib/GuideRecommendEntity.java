/*
 * Holds one recommended app's listing fields, plus a factory that builds a local default entry
 * from resources. Entities sort by weight ascending through compareTo, with ties broken at random,
 * so equal-weight entries can come out in a different order on each sort. The local entry exists
 * only when the resource flag enables it and its package is not yet installed.
 */
package com.renvozo.lib.guiderecommendlib;

import android.content.Context;

import com.renvozo.library.util.Debug.Debug;

public class GuideRecommendEntity implements Comparable<GuideRecommendEntity> {

    // 是否是本地
    private boolean isLocalGuideRecommend = false;
    public static final int NETWORK_WIFI        = 1;
    /**
     * Using INSTALL_NOW before its declaration is allowed because it is a compile-time constant;
     * each new entity starts with install_type 1.
     */
    private int             install_type        = INSTALL_NOW;
    public static final int INSTALL_NOW         = 1;

    /**
     * Codes for vertype; nothing here assigns them, so vertype starts at 0.
     */
    public static final int VERTYPE_GREATER     = 1;
    public static final int VERTYPE_GREATER_EQUAL  = 2;
 
    private String app_package;
    private String app_text;
    private String appicon;
    private String appname;
    private String download_link;

    private String forbiddenchannels;
    private int id;
    private int network;
    private int version_id;
    private int vertype;
    /**
     * Never null: it starts at 0 and setWeight takes a primitive int, which compareTo relies on
     * when unboxing.
     */
    private Integer weight = 0;

    private String apptitle;

    /**
     * Returns null when the resource flag is off or RecommendUtils reports the package as
     * installed (result 1); any other result counts as not installed. The built entity takes name,
     * title, text and link from string resources, while app_package, appicon and id keep their
     * defaults.
     */
    public static GuideRecommendEntity getLocalGuideRecommendEntity(Context context) {
        GuideRecommendEntity guideRecommendEntity = null;
        boolean hasDefaultRecommend = context.getResources().getBoolean(
                R.bool.guide_recommend_has_default_app);
        if (hasDefaultRecommend) {
            String packageName = context.getResources().getString(
                    R.string.guide_recommend_default_app_package);
            boolean isPackageInstalled = RecommendUtils.isPackageInstalled(context, packageName) == 1;
            if (!isPackageInstalled) {
                String appname = context.getResources().getString(
                        R.string.guide_recommend_default_app_name);
                String desc = context.getResources().getString(
                        R.string.guide_recommend_default_app_describe);
                String url = context.getResources().getString(
                        R.string.guide_recommend_default_app_url);
                guideRecommendEntity = new GuideRecommendEntity();
                guideRecommendEntity.appname = appname;
                // The title reuses the app name, since no separate title resource is read.
                guideRecommendEntity.apptitle = appname;
                guideRecommendEntity.app_text = desc;
                guideRecommendEntity.download_link = url;
                guideRecommendEntity.isLocalGuideRecommend = true;
            }
        }
        return guideRecommendEntity;
    }

    @Override
    public int compareTo(GuideRecommendEntity another) {
        // Integer.compareTo puts lower weights first; for example, weights 1 and 5 give a negative
        // result.
        int sort = this.getWeight().compareTo(another.getWeight());
        if (sort == 0) {
            // Math.random() lies in [0,1), so rounding gives 0 or 1 with about equal chance; 1
            // maps to sort 1 and 0 to sort -1, so a tie never returns 0.
            long rendom = Math.round(Math.random() * (1.0 - 0.0));
            Debug.a("gwtest", "rendom:" + rendom + ",sort:" + sort + ",weight1:" + this.getWeight()
                    + ",weight2:" + another.getWeight());
            if (rendom > 0) {
                sort = 1;
            } else {
                sort = -1;
            }
        }
        return sort;
    }

    public String getApp_package() {
        return app_package;
    }

    public String getApp_text() {
        return app_text;
    }

    public String getAppicon() {
        return appicon;
    }

    public String getAppname() {
        return appname;
    }

    public String getApptitle() {
        return apptitle;
    }

    public String getDownload_link() {
        return download_link;
    }

    public String getForbiddenchannels() {
        return forbiddenchannels;
    }

    public int getId() {
        return id;
    }

    public int getInstall_type() {
        return install_type;
    }

    public int getNetwork() {
        return network;
    }

    public int getVersion_id() {
        return version_id;
    }

    public int getVertype() {
        return vertype;
    }

    public Integer getWeight() {
        return weight;
    }

    public boolean isLocalGuideRecommend() {
        return isLocalGuideRecommend;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public void setApp_text(String app_text) {
        this.app_text = app_text;
    }

    public void setAppicon(String appicon) {
        this.appicon = appicon;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setApptitle(String apptitle) {
        this.apptitle = apptitle;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public void setForbiddenchannels(String forbiddenchannels) {
        this.forbiddenchannels = forbiddenchannels;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstall_type(int install_type) {
        this.install_type = install_type;
    }

    public void setLocalGuideRecommend(boolean isLocalGuideRecommend) {
        this.isLocalGuideRecommend = isLocalGuideRecommend;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setVersion_id(int version_id) {
        this.version_id = version_id;
    }

    public void setVertype(int vertype) {
        this.vertype = vertype;
    }

    /**
     * Autoboxes to Integer, which keeps the field non-null.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }
}

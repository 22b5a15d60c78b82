/*
 * Creates an AdView, attaches it to a caller's container, and holds the settings for its ad
 * loading: a cache directory, a JSON list URL, an area URL, and enabled and test flags. The
 * constructor runs its steps in a fixed order: it adds the view, chooses the cache path, writes
 * the form type to the static AdConstants.adType, and then picks the URLs from that type. Because
 * adType is static, setTestMode re-reads it. A later setFormType call from any controller
 * therefore changes which URLs the next setTestMode selects.
 */
package com.renvozo.ad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.io.File;

public class AdController2 {

    private AdView adView = null;

    private String cachePath = null;

    private String jsonUrl = null;

    private String areaUrl = null;

    private boolean enabled = true;

    private boolean testMode = false;

    private Context context;

    /**
     * @param context           上下文
     * @param viewGroup         需要添加广告的容器视图
     * @param formType          广告表单类型
     * @param layoutParams      广告容器视图的布局参数，可传null
     */
    public AdController2(final Context context, final ViewGroup viewGroup, final int formType, ViewGroup.LayoutParams layoutParams,
                         boolean showJPGImageCover) {
        // Delegates with TYPE_SQUARE_PAD as the form-types value; the longer constructor reads
        // only the integer formType.
        this(context, viewGroup, AdConstants.FormTypes.TYPE_SQUARE_PAD, formType, layoutParams, showJPGImageCover);
    }

    public AdController2(final Context context, final ViewGroup viewGroup, final AdConstants.FormTypes fromTypes, final int formType,
                         ViewGroup.LayoutParams layoutParams, boolean showJPGImageCover) {
        // Both checks run before any view is created, so a null argument leaves the container
        // untouched.
        if (viewGroup == null) {
            throw new NullPointerException("the parameter viewGroup can not be null!");
        }
        if (context == null) {
            throw new NullPointerException("the parameter context can not be null!");
        }
        this.context = context;

        adView = new AdView(context, showJPGImageCover);
        // With null layoutParams, addView uses the container's default layout parameters.
        if (layoutParams == null) {
            viewGroup.addView(adView);
        } else {
            viewGroup.addView(adView, layoutParams);
        }

        initCachePath(context);

        setFormType(formType);

        // Construction always picks the production URLs; call setTestMode(true) afterwards to
        // switch to the test ones.
        configureUrls(formType, false);
    }

    /**
     * Only form types 3, 4 and 5 have URLs; any other value leaves jsonUrl and areaUrl as they
     * were, which is null right after construction. Each type has its own production and test JSON
     * URL, while the area URL is shared by all three types and changes only with the test flag.
     */
    private void configureUrls(int formType, boolean isTestModel) {
        switch (formType) {
            case 3:
                if (!isTestModel) {
                    setJsonUrl("http://adcdn.example/android/androidad3_new.json");
                    setAreaUrl("http://adapi.example/get_area_adver.php");
                } else {
                    setJsonUrl("http://adapi.example/android/androidad3_newtest.json");
                    setAreaUrl("http://adapi.example/get_area_adver_test.php");
                }
                break;
            case 4:
                if (!isTestModel) {
                    setJsonUrl("http://adcdn.example/android/tietiead.json");
                    setAreaUrl("http://adapi.example/get_area_adver.php");
                } else {
                    setJsonUrl("http://adapi.example/android/tietiead_test.json");
                    setAreaUrl("http://adapi.example/get_area_adver_test.php");
                }
                break;
            case 5:
                if (!isTestModel) {
                    setJsonUrl("http://adcdn.example/android/facialcamera.json");
                    setAreaUrl("http://adapi.example/get_area_adver.php");
                } else {
                    setJsonUrl("http://adapi.example/android/facialcamera_test.json");
                    setAreaUrl("http://adapi.example/get_area_adver_test.php");
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void initCachePath(Context context) {
        String path = null;
        // getExternalCacheDir needs API level 8. On older devices, or when it returns null, path
        // stays null and the fallback below applies.
        if (Build.VERSION.SDK_INT >= 8) {
            if (context != null) {
                File cacheFile = null;
                cacheFile = context.getExternalCacheDir();
                if (cacheFile != null) {
                    path = cacheFile.getPath();
                }
            }
        }
        // A cache dir of ".../cache" gives ".../cache/ad/". Otherwise a path under
        // /sdcard/Android/data is built from the package name. The trailing slash lets callers
        // append file names directly.
        if (!TextUtils.isEmpty(path)) {
            cachePath = path + "/ad/";
        } else {
            if (context != null)
                cachePath = "/sdcard/Android/data/" + context.getPackageName() + "/ad/";
            else
                cachePath = "/sdcard/Android/data/com.mt.ad/ad/";
        }
    }

    //---------public method-----------------
    public String getCachePath() {
        return cachePath;
    }

    public void setFormType(int type) {
        // Writes the shared static AdConstants.adType rather than an instance field, so the change
        // affects every reader of that value.
        AdConstants.adType = type;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setTestMode(boolean isTest) {
        testMode = isTest;
        // Recomputes the URLs from the current static adType. For types 3 to 5 this overwrites
        // anything set earlier through setJsonUrl or setAreaUrl.
        configureUrls(AdConstants.adType, testMode);
    }

    public void setAreaUrl(String areaUrl) {
        this.areaUrl = areaUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    //---------accessor-----------------
    public boolean isTestMode() {
        return testMode;
    }

    public AdView getAdView() {
        return adView;
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

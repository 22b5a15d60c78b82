/*
 * Builds the FilterGroup for an EffectParam. It creates the fixed stages (a horizontal and a
 * vertical Gauss filter, a photo or video filter chosen by target type, and an alpha blend) and
 * adds an optional DarkCornerFilter from the effect's FilterSettings. It then asks
 * LocalFilterFactory for the effect filters and hands all of them to FilterGroup together with the
 * param's flag config.
 */
package com.renvozo.realtime.util;

import android.content.Context;
import android.util.Log;

import com.renvozo.realtime.filter.AlphaBlendFilter;
import com.renvozo.realtime.filter.DarkCornerFilter;
import com.renvozo.realtime.filter.GaussHorizontalFilter;
import com.renvozo.realtime.filter.GaussVerticalFilter;
import com.renvozo.realtime.filter.GpuImageFilter;
import com.renvozo.realtime.filter.TakePhotoFilter;
import com.renvozo.realtime.filter.TakeVideoFilter;
import com.renvozo.realtime.param.EffectFilterInfo;
import com.renvozo.realtime.param.EffectParam;
import com.renvozo.realtime.param.FilterSettings;

import java.util.List;

public class FilterGroupFactory {
    public static GpuImageFilter buildFilterGroup(Context context, EffectParam param) {
        GpuImageFilter realFilter = null;
        // A null param, or a param without a config, gives null, so callers must handle having no
        // group.
        if (param != null && param.getConfig() != null) {
            Log.i("jdoe", "the effect id =" + param.getEffectId());
            EffectFilterInfo filterInfo = param.getFilterInfo();
            GpuImageFilter filter1 = new GaussHorizontalFilter(context);
            GpuImageFilter filter2 = new GaussVerticalFilter(context);
            GpuImageFilter filter3 = param.getTargetType() == EffectParam.RealFilterTargetType.MT_TAKE_PHOTO ? new TakePhotoFilter(context) : new TakeVideoFilter(context);
            GpuImageFilter filter4 = new AlphaBlendFilter(context);
            DefaultSettings extraSettings = new DefaultSettings();
            GpuImageFilter filter5 = null;
            String style = null;
            String mask = null;
            float strength = 0.8f;

            FilterSettings filterSettings = null;
            // The settings apply only when mode is 0; otherwise style and mask stay null and no
            // dark corner is built.
            if (filterInfo != null && (filterSettings = filterInfo.getSettings()) != null && filterSettings.getMode() == 0) {
                extraSettings.setValue(filterSettings.getType()); // 0: dark corner goes before the effect filters, 1: after them
                style = filterSettings.getName();
                mask = filterSettings.getPath();
                // Replaces the 0.8 default; for example, settings whose intensity was left at its
                // default give a strength of 1.0.
                strength = filterSettings.getIntensity();
            }

            // Either a name or a path alone is enough to create the dark-corner stage.
            if (style != null || mask != null) {
                filter5 = new DarkCornerFilter(context, style, mask, strength);
            }

            List<GpuImageFilter> filters = LocalFilterFactory.createFilterList(context, param);

            realFilter = new FilterGroup(filters, filter1, filter2, filter3, filter4, filter5, param.getConfig(), extraSettings);

        }

        return realFilter;
    }


}

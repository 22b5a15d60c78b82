/*
 * Maps an effect id to the list of built-in GPU filters that make up that effect. createFilterList
 * takes the id from the EffectParam and passes it to createLocalFilters. Its switch creates one
 * filter for most ids, a MapFilter followed by a DreamParticleFilter for most ids from 800 to 813,
 * and a single plain GpuImageFilter for any id it does not know. FilterGroup inserts the resulting
 * list between its fixed stages.
 */
package com.renvozo.realtime.util;

import android.content.Context;
import android.util.Log;

import com.renvozo.realtime.filter.BrightnessFilter;
import com.renvozo.realtime.filter.ColorBalanceFilter;
import com.renvozo.realtime.filter.DarkCornerMapFilter;
import com.renvozo.realtime.filter.DreamParticleFilter;
import com.renvozo.realtime.filter.FadeFilter;
import com.renvozo.realtime.filter.FenHongJiaRenFilter;
import com.renvozo.realtime.filter.FuGuPhoneFilter;
import com.renvozo.realtime.filter.GeTeFengFilter;
import com.renvozo.realtime.filter.GpuImageFilter;
import com.renvozo.realtime.filter.HuiYiFilter;
import com.renvozo.realtime.filter.InvertFilter;
import com.renvozo.realtime.filter.JiaoPianFilter;
import com.renvozo.realtime.filter.JingDianLomoFilter;
import com.renvozo.realtime.filter.KuAiFilter;
import com.renvozo.realtime.filter.LaBiFilter;
import com.renvozo.realtime.filter.LanDiaoFilter;
import com.renvozo.realtime.filter.LaoDianYingFilter;
import com.renvozo.realtime.filter.LensFilter;
import com.renvozo.realtime.filter.LiuNianFilter;
import com.renvozo.realtime.filter.LouGuangFilter;
import com.renvozo.realtime.filter.ManHua2Filter;
import com.renvozo.realtime.filter.MapFilter;
import com.renvozo.realtime.filter.MirrorFilter;
import com.renvozo.realtime.filter.MoRanFilter;
import com.renvozo.realtime.filter.MysticalFilter;
import com.renvozo.realtime.filter.NingXiaFilter;
import com.renvozo.realtime.filter.NuanNuanFilter;
import com.renvozo.realtime.filter.NuanYangYangFilter;
import com.renvozo.realtime.filter.RiXiLomoFilter;
import com.renvozo.realtime.filter.RiXiPhoneFilter;
import com.renvozo.realtime.filter.SharpenFilter;
import com.renvozo.realtime.filter.Style501Filter;
import com.renvozo.realtime.filter.SuMiaoFilter;
import com.renvozo.realtime.filter.TianMeiFilter;
import com.renvozo.realtime.filter.TiltShiftFilter;
import com.renvozo.realtime.filter.ToneCurveFilter;
import com.renvozo.realtime.filter.WeiMeiFilter;
import com.renvozo.realtime.filter.YeJingFilter;
import com.renvozo.realtime.filter.YouGeFilter;
import com.renvozo.realtime.filter.YouHuaFilter;
import com.renvozo.realtime.filter.YunDuanFilter;
import com.renvozo.realtime.param.EffectFilterInfo;
import com.renvozo.realtime.param.EffectParam;

import java.util.LinkedList;
import java.util.List;

public class LocalFilterFactory {

    /**
     * Returns a new list with fresh filter instances on each call, so two groups built from the
     * same id never share a filter object. The list always has at least one entry, because every
     * case, including the default, adds a filter. Each id matches at most one case, so the order
     * of the cases does not matter.
     */
    private static List<GpuImageFilter> createLocalFilters(Context context, int id) {
        List<GpuImageFilter> filters = new LinkedList<GpuImageFilter>();

        switch (id) {
            // Each case adds exactly one filter built from the context unless noted otherwise. The
            // braces only scope the block, and the break that follows them ends the case.
            case 101: {
                filters.add(new JingDianLomoFilter(context));
            }
            break;
            case 102: {
                filters.add(new LiuNianFilter(context));
            }
            break;
            case 103: {
                filters.add(new KuAiFilter(context));
            }
            break;
            case 104: {
                filters.add(new YunDuanFilter(context));
            }
            break;
            case 105: {
                filters.add(new FuGuPhoneFilter(context));
            }
            break;
            case 108: {
                filters.add(new YouGeFilter(context));
            }
            break;
            case 110: {
                filters.add(new RiXiLomoFilter(context));
            }
            break;
            case 111: {
                filters.add(new FenHongJiaRenFilter(context));
            }
            break;
            case 112: {
                filters.add(new HuiYiFilter(context));
            }
            break;
            case 113: {
                filters.add(new MoRanFilter(context));
            }
            break;
            case 118: {
                filters.add(new WeiMeiFilter(context));
            }
            break;
            case 119: {
                filters.add(new FadeFilter(context));
            }
            break;
            // Ids need not be contiguous; gaps such as 106, 107 and 109 fall through to the
            // default case.
            case 125: {
                filters.add(new BrightnessFilter(context));
            }
            break;
            case 126: {
                filters.add(new RiXiPhoneFilter(context));
            }
            break;
            case 127: {
                filters.add(new TiltShiftFilter(context));
            }
            break;
            case 128: {
                filters.add(new YeJingFilter(context));
            }
            break;
            case 129: {
                filters.add(new YouHuaFilter(context));
            }
            break;
            case 130: {
                filters.add(new MirrorFilter(context));
            }
            break;
            case 132: {
                // MapFilter takes an integer and an asset path. This id passes 2, while every
                // other MapFilter case passes 1.
                filters.add(new MapFilter(context, 2, "assets/style/abao"));
            }
            break;
            case 134: {
                filters.add(new ToneCurveFilter(context));
            }
            break;
            case 154: {
                filters.add(new SuMiaoFilter(context));
            }
            break;
            case 149: {
                filters.add(new TianMeiFilter(context));
            }
            break;
            case 150: {
                filters.add(new NuanYangYangFilter(context));
            }
            break;
            case 208: {
                filters.add(new GeTeFengFilter(context));
            }
            break;
            case 156: {
                filters.add(new LaoDianYingFilter(context));
            }
            break;
            case 211: {
                filters.add(new NingXiaFilter(context));
            }
            break;
            case 220: {
                filters.add(new InvertFilter(context));
            }
            break;
            case 223: {
                filters.add(new JiaoPianFilter(context));
            }
            break;
            case 152: {
                filters.add(new LouGuangFilter(context));
            }
            break;
            case 155: {
                filters.add(new ManHua2Filter(context));
            }
            break;
            // Ids 155 and 230 both produce ManHua2Filter, so either id gives the same filter.
            case 230: {
                filters.add(new ManHua2Filter(context));
            }
            break;
            case 158: {
                filters.add(new NuanNuanFilter(context));
            }
            break;
            case 283: {
                filters.add(new MapFilter(context, 1, "assets/style/sucai43"));
            }
            break;
            case 284:
                // Written without braces, but it behaves the same as the cases around it.
                filters.add(new MapFilter(context, 1, "assets/style/sucai44"));
                break;
            case 175: {
                filters.add(new LensFilter(context));
            }
            break;

            case 357: {
                filters.add(new MapFilter(context, 1, "assets/style/357"));
            }
            break;

            case 361: {
                filters.add(new MysticalFilter(context));
            }
            break;

            case 358: {
                // DarkCornerMapFilter takes only the context and an asset path; ids 358 and 360
                // differ only in that path.
                filters.add(new DarkCornerMapFilter(context, "assets/style/358"));
            }
            break;

            case 359: {
                filters.add(new MapFilter(context, 1, "assets/style/359"));
            }
            break;
            case 360: {
                filters.add(new DarkCornerMapFilter(context, "assets/style/360"));
            }
            break;

            case 389: {
                // Several MapFilter paths from here on include a file extension, unlike the
                // earlier style paths; each path is passed through unchanged.
                filters.add(new MapFilter(context, 1, "assets/style/389.png"));
            }
            break;
            case 501: {
                filters.add(new Style501Filter(context));
            }
            break;
            case 505: {
                filters.add(new MapFilter(context, 1, "assets/style/filter/505.png"));
            }
            break;

            case 477: {
                filters.add(new MapFilter(context, 1, "assets/style/filter/477.png"));
            }
            break;
            case 480: {
                filters.add(new MapFilter(context, 1, "assets/style/filter/480.png"));
            }
            break;
            case 553: {
                filters.add(new MapFilter(context, 1, "assets/style/filter/553.png"));
            }
            break;
            case 160: {
                filters.add(new ColorBalanceFilter(context));
            }
            break;
            case 161: {
                filters.add(new LanDiaoFilter(context));
            }
            break;
            case 120: {
                filters.add(new SharpenFilter(context));
            }
            break;
            case 143: {
                // Unlike the other effect filters in this switch, LaBiFilter is created without
                // the context.
                filters.add(new LaBiFilter());
            }
            break;
            // For each particle id below, a MapFilter on an image from the particle bundle is
            // added first and a DreamParticleFilter on a .mtpe file second. The numbered files do
            // not follow the ids one to one: 812 uses the files numbered 8 and 808 uses those
            // numbered 9.
            case 800: {
                filters.add(new MapFilter(context, 1, "assets/ParticleEmitter.bundle/1lut.png"));
                filters.add(new DreamParticleFilter(context, "ParticleEmitter.bundle/1.mtpe"));
            }
            break;
            case 801: {
                filters.add(new MapFilter(context, 1, "assets/ParticleEmitter.bundle/2lut.png"));
                filters.add(new DreamParticleFilter(context, "ParticleEmitter.bundle/2.mtpe"));
            }
            break;
            case 802:
                filters.add(new MapFilter(context, 1, "assets/ParticleEmitter.bundle/3lut.png"));
                filters.add(new DreamParticleFilter(context, "ParticleEmitter.bundle/3.mtpe"));
                break;
            case 803:
                filters.add(new MapFilter(context, 1, "assets/ParticleEmitter.bundle/4lut.png"));
                filters.add(new DreamParticleFilter(context, "ParticleEmitter.bundle/4.mtpe"));
                break;
            case 804:
                // Id 804 gets only the particle filter and no map stage.
                filters.add(new DreamParticleFilter(context, "ParticleEmitter.bundle/5.mtpe"));
                break;
            case 805:
                filters.add(new MapFilter(context, 1, "assets/ParticleEmitter.bundle/6lut.png"));
                filters.add(new DreamParticleFilter(context, "ParticleEmitter.bundle/6.mtpe"));
                break;
            case 806:
                filters.add(new MapFilter(context, 1, "assets/ParticleEmitter.bundle/7lut.png"));
                filters.add(new DreamParticleFilter(context, "ParticleEmitter.bundle/7.mtpe"));
                break;
            case 812:
                filters.add(new MapFilter(context, 1, "assets/ParticleEmitter.bundle/8lut.png"));
                filters.add(new DreamParticleFilter(context, "ParticleEmitter.bundle/8.mtpe"));
                break;
            case 808:
                filters.add(new MapFilter(context, 1, "assets/ParticleEmitter.bundle/9lut.png"));
                filters.add(new DreamParticleFilter(context, "ParticleEmitter.bundle/9.mtpe"));
                break;
            case 810:
                filters.add(new MapFilter(context, 1, "assets/ParticleEmitter.bundle/10lut.png"));
                filters.add(new DreamParticleFilter(context, "ParticleEmitter.bundle/10.mtpe"));
                break;
            case 811:
                filters.add(new MapFilter(context, 1, "assets/ParticleEmitter.bundle/11lut.png"));
                filters.add(new DreamParticleFilter(context, "ParticleEmitter.bundle/11.mtpe"));
                break;
            case 813:
                filters.add(new MapFilter(context, 1, "assets/ParticleEmitter.bundle/12lut.png"));
                filters.add(new DreamParticleFilter(context, "ParticleEmitter.bundle/12.mtpe"));
                break;
            // Unknown ids, including 807 and 809 among the particle cases, are logged and get a
            // plain GpuImageFilter, so the group still has an effect stage.
            default:
                Log.i("asmith", "getLocalFilterById: " + id);
                filters.add(new GpuImageFilter());
                break;
        }

        return filters;
    }

    /**
     * param must be non-null, because its id is read for the log before anything else.
     */
    public static List<GpuImageFilter> createFilterList(Context context, EffectParam param) {
        List<GpuImageFilter> filters = new LinkedList<GpuImageFilter>();
        GpuImageFilter filter = null;
        Log.i("bjones", "info: filter id = " + param.getEffectId());

        // The effect id read below already includes any positive id that EffectParam.setFilterInfo
        // adopted from this info.
        EffectFilterInfo filterInfo = param.getFilterInfo();
        boolean hasFilter = false;
        if (filterInfo != null && filterInfo.getItems() != null) {
            int filterIndex = param.getFilterIndex();
            if (filterInfo.getItems().get(filterIndex).getTexturePath() != null && filterInfo.getItems().get(filterIndex).getLutPath() != null) {
            }
        }

        if (hasFilter == false) {
            // create the built-in filters for the effect id
            filters = LocalFilterFactory.createLocalFilters(context, param.getEffectId());
        }

        if (hasFilter) {
            filters.add(filter);
        }

        return filters;
    }
}

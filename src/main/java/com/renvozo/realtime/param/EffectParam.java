/*
 * Carries the inputs for building a filter group: the effect id that picks built-in filters, an
 * index into the info's items, the flag config that FilterGroup uses to enable its stages, and
 * whether the group targets photo or video capture. FilterGroupFactory returns null unless the
 * config is non-null.
 */
package com.renvozo.realtime.param;

import com.renvozo.realtime.util.ExtendedFlagConfig;

import java.util.ArrayList;

public class EffectParam {
    private RealFilterTargetType targetType = RealFilterTargetType.MT_TAKE_PHOTO;
    private int effectId = 0;
    private int filterIndex = 0;
    private EffectFilterInfo filterInfo = null;
    private ExtendedFlagConfig config = null;

    @SuppressWarnings("unused")
    private ArrayList<Object> extras = null;

    public EffectParam(int id, int filterIndex, ExtendedFlagConfig config, RealFilterTargetType targetType) {
        this.effectId = id;
        this.filterIndex = filterIndex;
        this.config = config;
        this.targetType = targetType;
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    /**
     * Adopts the info's id only when it is above 0. For example, effectId 101 with an info id of
     * 357 becomes 357, while an info id of -1 or 0 keeps 101. A null info clears filterInfo but
     * keeps the id.
     */
    public void setFilterInfo(EffectFilterInfo filterInfo) {
        this.filterInfo = filterInfo;
        if (filterInfo != null && filterInfo.getId() > 0) {
            this.effectId = filterInfo.getId();
        }
    }

    public EffectFilterInfo getFilterInfo() {
        return filterInfo;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    /**
     * Replaces the flag config; FilterGroupFactory reads it when the next filter group is built.
     */
    public void setExtras(ExtendedFlagConfig config) {
        this.config = config;
    }

    public ExtendedFlagConfig getConfig() {
        return config;
    }

    /**
     * FilterGroupFactory builds a TakePhotoFilter for MT_TAKE_PHOTO and a TakeVideoFilter for any
     * other value.
     */
    public RealFilterTargetType getTargetType() {
        return targetType;
    }

    public enum RealFilterTargetType {
        MT_TAKE_PHOTO,
        MT_TAKE_VIDEO
    }
}

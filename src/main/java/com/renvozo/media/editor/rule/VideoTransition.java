/*
 * Plain holder for one transition's settings, which VideoRule unpacks into native transition calls
 * argument by argument. Type, filter, factor, material, duration and animation getters are
 * protected, so outside this package only subclasses read them, while every setter is public. The
 * EN material and mask strings are stored and returned, but VideoRule's calls pass only Material
 * and MaskMaterial.
 */
package com.renvozo.media.editor.rule;

public class VideoTransition {
    protected int getAnimationType() {
        return AnimationType;
    }

    protected float getDuration() {
        return Duration;
    }

    protected float getFactor() {
        return Factor;
    }

    protected int getFilter() {
        return Filter;
    }

    public String getMaskMaterial() {
        return MaskMaterial;
    }

    public String getMaskMaterialEN() {
        return MaskMaterialEN;
    }

    protected String getMaterial() {
        return Material;
    }

    public String getMaterialEN() {
        return MaterialEN;
    }

    protected int getTransitionType() {
        return TransitionType;
    }

    public void setAnimationType(int animationType) {
        AnimationType = animationType;
    }

    public void setDuration(float duration) {
        Duration = duration;
    }

    public void setFactor(float factor) {
        Factor = factor;
    }

    public void setFilter(int filter) {
        Filter = filter;
    }

    public void setMaskMaterial(String maskMaterial) {
        MaskMaterial = maskMaterial;
    }

    public void setMaskMaterialEN(String maskMaterialEN) {
        MaskMaterialEN = maskMaterialEN;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    public void setMaterialEN(String materialEN) {
        MaterialEN = materialEN;
    }

    public void setTransitionType(int transitionType) {
        TransitionType = transitionType;
    }

    /**
     * Defaults are zero for numbers and null for strings; VideoRule forwards null materials to
     * native unchanged.
     */
    private int TransitionType = 0;
    private int Filter = 0;
    private float Factor = 0;
    private String Material = null;
    private String MaterialEN = null;
    private String MaskMaterial = null;
    private String MaskMaterialEN = null;
    private float Duration = 0;
    private int AnimationType = 0;
}

/*
 * Describes the optional dark-corner stage of a filter group. FilterGroupFactory uses it only when
 * mode is 0: name and path become the style and mask, intensity becomes the strength, and type
 * decides where that stage sits in the group.
 */
package com.renvozo.realtime.param;

public class FilterSettings {
    private String name = null;
    private String path = null;
    /**
     * Defaults to 1.0, which replaces the factory's own 0.8 default whenever these settings are
     * applied.
     */
    private float intensity = 1.0f;
    private int type;

    private int mode = 0;

    @SuppressWarnings("unused")
    private int sortOrder = 0;
    @SuppressWarnings("unused")
    private int level = 0;

    public String getName() {
        return name;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

}

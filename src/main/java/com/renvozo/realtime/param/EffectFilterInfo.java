/*
 * Holds one effect's description as plain mutable fields: an id, a list of ResourceParam items and
 * a FilterSettings. EffectParam.setFilterInfo copies the id when it is positive.
 * FilterGroupFactory reads the settings to build an optional dark-corner stage.
 */
package com.renvozo.realtime.param;

import java.util.ArrayList;
import java.util.HashMap;

public class EffectFilterInfo {
    private String title = null;
    @SuppressWarnings("unused")
    private String source = null;
    private ArrayList<ResourceParam> items = null;
    private FilterSettings settings = null;
    @SuppressWarnings("unused")
    private String tag = null;

    /**
     * Starts at -1, so an info whose id was never set leaves EffectParam's effect id alone,
     * because only ids above 0 are adopted.
     */
    private int id = -1;
    @SuppressWarnings("unused")
    private int sortOrder = -1;
    @SuppressWarnings("unused")
    HashMap<String, String> paramMap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores into the same field that getSettings returns, so the factory sees whatever was passed
     * here.
     */
    public void setStyle(FilterSettings style) {
        this.settings = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<ResourceParam> items) {
        this.items = items;
    }

    @SuppressWarnings("unused")
    public void setParamMap(HashMap<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public ArrayList<ResourceParam> getItems() {
        return items;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public FilterSettings getSettings() {
        return settings;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

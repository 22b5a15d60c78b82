/*
 * Data holder for one filter entry: display name, background color, thumbnail, a static name, a
 * statistics id and two indexes. The initializer sets filterIndex to -1, glFilterIndex to 0 and
 * both id strings to empty. Name, bgColor and thumb stay null until set.
 */
package com.renvozo.myxj.camera.util;

import com.renvozo.meiyancamera.getuipush.BaseBean;

public class Filter extends BaseBean {
    
    private String name;
    private String bgColor;
    private String thumb;
    private String staticName;
    private String statisticsId;

    private int filterIndex;
    private int glFilterIndex;

    {
        filterIndex = -1;
        statisticsId = "";
        staticName = "";
        glFilterIndex = 0;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getFilterIndex() {
        return this.filterIndex;
    }

    public int getGlFilterIndex() {
        return glFilterIndex;
    }
    public String getName() {
        return name;
    }

    public String getStaticName() {
        return staticName;
    }

    public String getStatisticsId() {
        return statisticsId;
    }
    public String getThumb() {
        return thumb;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    /**
     * Writes glFilterIndex only; filterIndex is left unchanged.
     */
    public void setGlFilterIndex(int filterIndex) {
        this.glFilterIndex = filterIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStaticName(String staticName) {
        this.staticName = staticName;
    }

    public void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
    }
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}

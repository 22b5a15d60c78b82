/*
 * Collects file paths and layout numbers for one item of an effect. The lut, texture, mask and
 * extra paths get the current prefix prepended as they are set, while resource paths are stored as
 * given.
 */
package com.renvozo.realtime.param;

import java.util.ArrayList;

public class ResourceParam {
    /**
     * The constructor sets this to the empty string, so paths stored before setPrefix is called
     * are kept as passed.
     */
    private String prefix = null;
    private String lutPath = null;

    private String maskPath;
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private String texturePath = null;

    @SuppressWarnings("unused")
    private ArrayList<String> resourcePaths = null;
    @SuppressWarnings("unused")
    private ArrayList<String> extraPaths = null;

    @SuppressWarnings("unused")
    private int width = 0;
    @SuppressWarnings("unused")
    private int count = 0;
    @SuppressWarnings("unused")
    private float scale = 1.0f;
    @SuppressWarnings("unused")
    private int offsetX = 0;
    @SuppressWarnings("unused")
    private int offsetY = 0;

    public String getLutPath() {
        return lutPath;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLutPath(String lutPath) {
        // The prefix is joined at call time, so setPrefix must come first, and changing the prefix
        // later does not rewrite stored paths. For example, prefix "style/" and "a.png" give
        // "style/a.png". A null argument becomes the text "null", so the stored path is never null
        // after this call.
        this.lutPath = prefix + lutPath;
    }

    @SuppressWarnings("unused")
    public String getTexturePath() {
        return texturePath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTexturePath(String texturePath) {
        this.texturePath = prefix + texturePath;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void addExtraPath(String path) {
        this.extraPaths.add(prefix + path);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Unlike addExtraPath, this adds no prefix.
     */
    public void addResourcePath(String resourcePath) {
        this.resourcePaths.add(resourcePath);
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = prefix + maskPath;
    }

    public ResourceParam() {
        prefix = "";
        // Both lists are created here, so the add methods can append without a null check.
        resourcePaths = new ArrayList<String>();
        extraPaths = new ArrayList<String>();
    }
}

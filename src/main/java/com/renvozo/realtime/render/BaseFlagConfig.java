/*
 * Holds three flip flags, horizontal, vertical and X/Y swap, which GPUImage.setFlipOptions sends
 * to the renderer and the renderer hands to the filter on the GL thread.
 */
package com.renvozo.realtime.render;

public class BaseFlagConfig {
	
	/**
     * 水平翻转
     */
    private boolean horizontalFlip = false;
    
    /**
     * 垂直翻转
     */
    private boolean verticalFlip = false;
    
    /**
     * XY翻转 
     */
    private boolean swapped = false;
    
    /**
     * The arguments come in the order horizontal, swap, vertical, which differs from the order of
     * the fields.
     */
    public BaseFlagConfig(boolean horizontal, boolean swap, boolean vertical){
    	this.horizontalFlip = horizontal;
    	this.swapped = swap;
    	this.verticalFlip = vertical;
    }
    
    public void setHorizontalFlip(boolean isHorizontal){
    	this.horizontalFlip = isHorizontal;
    }
    
    public boolean getHorizontalFlip(){
    	return this.horizontalFlip;
    }
    
    public void setVerticalFlip(boolean isVertical){
    	this.verticalFlip = isVertical;
    }
    
    public boolean getVerticalFlip(){
    	return this.verticalFlip;
    }

    public void setSwapped(boolean isSwapped){
        this.swapped = isSwapped;
    }

    public boolean getSwapped(){
        return this.swapped;
    }
}

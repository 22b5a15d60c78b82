/*
 * Holds the ad form sizes and material type constants, plus a mutable static int field. FormTypes
 * maps each form to fixed layout params.
 */
package com.renvozo.ad;

import android.view.ViewGroup;

public class AdConstants {
    public static int adType = 0;

    public enum FormTypes {
    	TYPE_SQUARE_PAD, TYPE_BANNER;
    	
    	/**
    	 * The sizes are raw values handed to LayoutParams: 800x90 for the banner and 242x242 for
    	 * the square pad.
    	 */
    	public ViewGroup.LayoutParams getLayoutParams() {
    		if(isBanner()){
    		return new ViewGroup.LayoutParams(800, 90);
    		}else if(isSquare_pad()){
    			return new ViewGroup.LayoutParams(242, 242);
    		}
    		return null;
    	}
    	
    	public boolean isBanner() {
    		return this == TYPE_BANNER;
    	}
    	
    	public boolean isSquare_pad() {
    		return this == TYPE_SQUARE_PAD;
    	}
    }

    public enum MaterialTypes {
    	MAIHUA,
    	PINTU,
    	ALL;
    	
    	public boolean isAllType(){
    		return this == ALL;
    	}
    	
    	public boolean isMeihuaType() {
    		return this == MAIHUA;
    	}
    	
    	public boolean isPintuType() {
    		return this == PINTU;
    	}
    }
}

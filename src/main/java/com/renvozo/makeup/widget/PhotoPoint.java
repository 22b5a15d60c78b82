/*
 * Holds one marked point as a float x/y pair with an optional label. A point is built empty or
 * from coordinates, then moved with setPosition or the single setters. copyFrom takes position and
 * label from another point and does nothing when given null. equals compares only the coordinates,
 * by exact float equality, so points with different labels still count as equal.
 */
package com.renvozo.makeup.widget;

/**
 * @Title: PhotoPoint.java
 * @Package com.renvozo.makeup.widget
 * @Description: 标注点
 */
public class PhotoPoint {

    	private float x;
	private float y;
	
	
	private String label;
	
	public PhotoPoint()
	{
		
	}
	public PhotoPoint(float x,float y)
	{
		this.x = x;
		this.y = y;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}

    public void setPosition(float x,float y){
         this.x = x;
         this.y = y;
    }

    public void copyFrom(PhotoPoint point){
       if(null != point){
           this.x = point.getX();
           this.y = point.getY();
           this.label = point.getLabel();
       }
    }

	public void setLabel(String label) {
		this.label = label;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public String getLabel() {
		return label;
	}
	@Override
	public boolean equals(Object obj) {
		 boolean result = true;
	        if (obj == null || !(obj instanceof PhotoPoint)) {
	            result = false;
	        } else {
	            PhotoPoint point = (PhotoPoint) obj;
	            if (this != point) {
	                // The label is left out of the comparison.
	                if (this.getX() != point.getX() || this.getY() != point.getY()) {
	                    result = false;
	                }
	            }
	        }
	        return result;
	}
}

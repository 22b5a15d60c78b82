/*
 * Plain holder for an image's file path, width and height.
 */
package com.renvozo.ad.mobile;

public class ShareImage {

	public String path;

	/**
	 * 宽
	 */
	public int width;

	/**
	 * 高
	 */
	public int height;

}

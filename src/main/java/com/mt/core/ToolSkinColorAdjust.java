/*
 * Skin tone adjustment in two phases. Preview calls (isDisplay true) remember the values they were
 * given. ok re-runs the adjustment with the remembered values and isDisplay false, so they reach
 * the real image, and then commits. The two-value overload fixes the wheat value at
 * DEFAULT_COLOR_VALUE. init creates a cache folder and clear releases it.
 */
package com.mt.core;

import com.mt.mtxx.image.JNI;

public class ToolSkinColorAdjust extends ToolBase 
{
	/**
	 * Wheat value used by the two-value overload, for both the stored state and the native call.
	 */
	public final static int DEFAULT_COLOR_VALUE = 50;

	private ImageDiskCache m_imageDiskCache = null;
	/**
	 * These stay 0 until the first preview call, so calling ok without any preview applies 0, 0,
	 * 0.
	 */
	private int mWhitenValue = 0;
	private int mSkinColorValue = 0;
	private int mWheatValue = 0;
	
	public void procImage(int nWhitenValue, int nSkinColorValue, int nWheatValue, boolean isDisplay)
	{
		// Non-preview calls, including the one from ok, leave the remembered values untouched.
		if (isDisplay) 
		{
			mWhitenValue = nWhitenValue;
			mSkinColorValue = nSkinColorValue;
			mWheatValue = nWheatValue;
		}
		m_isProcessed = true;
		
		m_jni.ToolSkinColorAdjust(nWhitenValue, nSkinColorValue, nWheatValue, isDisplay);
	}
	
	@Override
	public void init(JNI jni) {
		super.init(jni);
		
		m_imageDiskCache = new ImageDiskCache();
		m_imageDiskCache.createCacheFolder("ToolSkinColorAdjust");
	}
	
	@Override
	public void ok() 
	{
		// Replays the last preview values on the real image before the base commit.
		procImage(mWhitenValue, mSkinColorValue, mWheatValue, false);
		super.ok();
	}
	
	@Override
	public void clear() {
		
		if(m_imageDiskCache != null) {
			m_imageDiskCache.clear();
			m_imageDiskCache = null;
		}
		
		super.clear();
	}

	/**
	 * Same flow as the three-value overload, with the wheat value fixed; a preview here also
	 * stores 50 as the wheat value.
	 */
	public void procImage(int nWhitenValue, int nSkinColorValue, boolean isDisplay) 
	{
		if (isDisplay) 
		{
			mWhitenValue = nWhitenValue;
			mSkinColorValue = nSkinColorValue;
			mWheatValue = DEFAULT_COLOR_VALUE;
		}
		m_isProcessed = true;
		
		m_jni.ToolSkinColorAdjust(nWhitenValue, nSkinColorValue, DEFAULT_COLOR_VALUE, isDisplay);
	}

}

/*
 * Applies an automatic cosmetic effect, chosen by a level and a filter index, through the native
 * JNI object, and caches each rendered combination on disk. init creates a "Cosmetic" cache folder
 * and resets the level, filter and alpha to their defaults. procImage initialises the native
 * cosmetic state once, then either renders the effect and saves a display copy (flag 2) and a real
 * copy (flag 3), or loads the cached display copy. ok applies the last chosen combination to the
 * real image, loading the cached real copy when its file exists. init must run before procImage or
 * ok, because both read the cache path.
 */
package com.mt.core;

import android.graphics.Bitmap;
import android.util.Log;

import com.mt.mtxx.image.JNI;

import java.io.File;

public class ToolCosmeticSelector extends ToolBase
{
    private static final long serialVersionUID = 6272391771695475012L;

    /**
     * Strength levels passed to the native cosmetic call; init resets the level to LEVEL_MIDDLE.
     */
    public static final int LEVEL_SRC = 0;
    public static final int LEVEL_HEAVY = 1;
    public static final int LEVEL_MIDDLE = 2;
    public static final int LEVEL_LIGHT = 3;

    public static final int FILTER_RUDDY = 1;
    public static final int FILTER_DREAM = 2;
    public static final int FILTER_CANDY = 3;

    public static final int FILTER_WHITE = 4;
    public static final int FILTER_NATURAL = 5;
    public static final int FILTER_TENDER = 6;

    public static final int FILTER_POSITIVE = 7;
    public static final int FILTER_FRESH = 8;
    public static final int FILTER_CLEAR = 9;
    
    public static final int FILTER_WARM = 10;
    public static final int FILTER_COOLBEAUTY = 11;
    public static final int FILTER_YINGCAI = 12;
    
    public static final int FILTER_LUOKEKE = 13;
    public static final int FILTER_MIHUAN = 14;
    public static final int FILTER_FEIYAN = 15;
    
    
    /**
     * Holds the cache folder path used to build file names; it is null until init and again after
     * clear.
     */
    private ImageDiskCache m_imageDiskCache = null;
    private int mCurrentLevel = LEVEL_MIDDLE;
    private int mCurrentFilterIndex = FILTER_NATURAL;
    /**
     * Set once native initialisation succeeds; neither init nor clear resets this private flag, so
     * that step runs at most once per instance.
     */
    private boolean mHasInit = false;
    /**
     * Blend strength passed to every auto-cosmetic native call.
     */
    private float mCurrentAlpha = 0.8f;

    /** Applies the effect directly to a thumbnail bitmap
     * @param bitmap Bitmap
     * @param mode int
     * @param nFiterStrength float
     * @return boolean
     */
    @SuppressWarnings("restriction")
    public static boolean procImageWithThumbnail(Bitmap bitmap, int mode,float nFiterStrength)
    {
        // Works on the given bitmap rather than on the tool's native image, so it needs no init
        // and touches no instance state.
        return JNI.effectOnBitmap(bitmap, mode,nFiterStrength, true);
    }
  
    @Override
    public void clear() {
        if(m_imageDiskCache != null) {
            m_imageDiskCache.clear();
            m_imageDiskCache = null;
        }
        super.clear();
    }

    @Override
    public void init(JNI jni) 
    {
        super.init(jni);
        m_imageDiskCache = new ImageDiskCache();
        m_imageDiskCache.createCacheFolder("Cosmetic");
        mCurrentLevel = LEVEL_MIDDLE;
        mCurrentFilterIndex = FILTER_NATURAL;
        mCurrentAlpha = 0.8f;
    }

    @Override
    public void ok() 
    {
    	// The file name encodes the combination; for example level 2 and filter 5 give
    	// "<cache>/autoCos_Real_2_5".
    	String filePath = m_imageDiskCache.m_strSavePath +"/" +"autoCos_Real_" +mCurrentLevel +"_" +mCurrentFilterIndex;
    	File file = new File(filePath);

        if(!file.exists())
        {
        	// No cached real copy exists, so the effect is rendered on the real image.
        	m_jni.ToolAutoCosmeticWithLevel(mCurrentLevel, mCurrentFilterIndex,mCurrentAlpha);
        }
        else
        {
        	// Flag 3 matches the flag procImage uses when it saves the real copy.
        	int nFlag = 3;
        	m_jni.loadImageDataFromDisk(filePath, nFlag);
        }
        
        super.ok();
    }

    
    public boolean procImage(int level,int filterIndex) 
    {
        if(!mHasInit)
        {
            // On failure this returns before setting m_isProcessed, and mHasInit stays false, so
            // the next call tries again.
            if(!m_jni.ToolAutoCosmeticInit(m_imageDiskCache.m_strSavePath))
    		{
    			return false;
    		}
            mHasInit = true;
        }

        m_isProcessed = true;
        
        Log.i("tracer", "level is"+level);
        // The selection is stored so that ok later applies the same combination.
        mCurrentLevel = level;
        mCurrentFilterIndex = filterIndex;
        String filePath_show = m_imageDiskCache.m_strSavePath +"/" +"autoCos_Show_" +mCurrentLevel +"_" +mCurrentFilterIndex;
        String filePath_real = m_imageDiskCache.m_strSavePath +"/" +"autoCos_Real_" +mCurrentLevel +"_" +mCurrentFilterIndex;
        
        File file = new File(filePath_show);
        if(!file.exists())
        {
        	// The rendered result is saved as both the display copy and the real copy, so later
        	// calls with this combination can load it instead of rendering.
        	m_jni.ToolAutoCosmeticWithLevel(level, filterIndex,mCurrentAlpha);
        	
        	m_jni.saveImageDataToDisk(filePath_show, 2);
        	m_jni.saveImageDataToDisk(filePath_real, 3);
        }
        else
        {
        	// Only the display copy is loaded here; the real copy is left for ok.
        	m_jni.loadImageDataFromDisk(filePath_show, 2);
        }
        return true;
    }
}

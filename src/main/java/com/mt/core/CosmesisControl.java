/*
 * Wraps a native JNI image engine for one loaded photo and keeps an ImageStateStack of disk-cached
 * states for undo and redo. init must supply the JNI object first. One of the load methods then
 * frees any earlier native memory, creates a fresh stack and hands the image to native code. Edits
 * are recorded with pushImage, while undo and redo reload a stored state together with its face
 * count. The two save flags decide whether a save, or a prompt before leaving, is needed.
 */
package com.mt.core;

import android.graphics.Bitmap;
import android.os.Build;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.mt.mtxx.image.JNI;

import java.io.FileOutputStream;
import java.io.Serializable;

public class CosmesisControl implements Serializable {
	private static final long serialVersionUID = -6138160754423501265L;
	public ImageStateStack	m_imageStateStack = null;
	JNI						m_jni = null;
	public boolean			m_bIsLoadPic = false;		//是否载入图片
	public boolean			m_bIsSave = false;
	/**
	 * Set once saveImage has written the image while at the original state; isNeedSaveImage
	 * consults it only when the current state is the original.
	 */
	private boolean			m_bIsOriginalImageSaved = false;
	public ToolMYXJCamera	m_tool = null;
	/**
	 * Face count for the current state; set by detection or read back from disk on undo and redo,
	 * and reset to 0 by clearMemory and init.
	 */
	private int mFaceCount;
	/**
	 * Path of the unedited copy written by saveOralData; it stays null until then, so
	 * getOralShowImage has nothing to load before initWithImagePath succeeds.
	 */
	private String			m_strOralPath;

	/**
	 * Writes the bytes exactly as given, with no encoding, and returns true only if the write
	 * finished; null data or a null filename returns false, and exceptions are swallowed.
	 */
	public static boolean saveJpegImage(byte[] data, String filename) {
		boolean success = false;
		if (data != null && filename != null) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(filename);
				fos.write(data);
				success = true;
			} catch (Exception e) {
			} finally {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}

		return success;
	}

	public int AutoSlimFace(boolean b0, boolean b1, boolean b2, boolean b3) {
		// Passes false for the fifth flag.
		return AutoSlimFace(b0, b1, b2, b3, false);
	}

	/**
	 * 自动瘦脸
	 * 
	 */
	public int AutoSlimFace(boolean b0, boolean b1, boolean b2, boolean b3, boolean b4) {
		// Native code receives six flags: b0 goes to index 0, b1 to b4 go to indices 2 to 5, and
		// index 1 is chosen here by device model.
		boolean tmp[] = new boolean[6];

		tmp[0] = b0;
		tmp[2] = b1;
		tmp[3] = b2;
		tmp[4] = b3;
		tmp[5] = b4;

		// Index 1 is off only on the two listed device models and on for every other device.
		if (Build.MODEL.equals("GT-N7100") || Build.MODEL.equals("GT-N7108")) {
			tmp[1] = false; // 指定机型关闭
		} else {
			tmp[1] = true; // 其他机型开启
		}

		return m_jni.AutoSlimFace(tmp);
	}

	/**
	 * 相机程序使用的初始化控制
	 * 
	 */
	public int CameraInitWithImageData(byte[] buffer, int width, int height, int nFaceWidth, int nFaceHeight, boolean bDetectedFace,
			int effect_mode, boolean bIsFrontCamera, boolean isSavePic, String savePath, float[] exif, boolean flipped) {

		// Frees native memory from any previously loaded picture and resets the save flags before
		// the new buffer is handed over.
		clearMemory();

		// 创建图片缓冲区
		m_imageStateStack = new ImageStateStack();
		m_imageStateStack.initWithPathName("CosmesisControl");

		// For effect modes 1 and below, the raw buffer is written to savePath here; if that
		// succeeds, isSavePic is cleared so native code is told not to save it.
		if (isSavePic && effect_mode <= 1) {
			if (saveJpegImage(buffer, savePath)) {
				isSavePic = false;
			}
		}

		// Always reports 0, and no state is pushed here, unlike in initWithImagePath, so the stack
		// stays at position 0.
		m_jni.initImageWithData(buffer, buffer.length, width, height, nFaceWidth, nFaceHeight, bDetectedFace, effect_mode, bIsFrontCamera, isSavePic, savePath,
				exif, flipped);

		m_bIsLoadPic = true;
		m_bIsOriginalImageSaved = false;
		return 0;
	}

	/**
	 * 相机程序使用的初始化控制
	 * 
	 */
	public int CameraInitWithImagePath(String imgPathBuffer, int width, int height, int nFaceWidth, int nFaceHeight) {

		clearMemory();

		// 创建图片缓冲区
		m_imageStateStack = new ImageStateStack();
		m_imageStateStack.initWithPathName("CosmesisControl");

		// The rotation angle from BitmapUtil is passed to native loading along with the size
		// limits.
		int dwAngle = BitmapUtil.getImageRotation(imgPathBuffer);

		int ret = m_jni.initImageWithPath(imgPathBuffer, dwAngle, width, height, nFaceWidth, nFaceHeight);

		// A nonzero native result counts as success here, and only then is the picture marked as
		// loaded.
		if (ret != 0) {
			m_bIsLoadPic = true;
			m_bIsOriginalImageSaved = false;
		}

		return ret;
	}

	public void clearMemory() {
		// Native release runs only while a picture is marked as loaded, so a second call only
		// resets the face count.
		if (m_bIsLoadPic) {
			m_bIsLoadPic = false;
			m_bIsSave = false;
			m_bIsOriginalImageSaved = false;
			m_jni.ReleaseControlMemory();
		}

		mFaceCount = 0;
	}

	public void clearToolMYXJCamera() {
		m_tool = null;
	}

	/**
	 * 创建相机工具
	 */
	public ToolMYXJCamera createToolMYXJCamera() {
		// Created once and then reused; clearToolMYXJCamera drops the reference so the next call
		// builds a new tool bound to the current JNI object.
		if (m_tool == null) {
			m_tool = new ToolMYXJCamera();
			m_tool.init(m_jni);
		}
		return m_tool;
	}
	
	public int detectFace() {
		// Runs native detection and caches the count that pushImage stores with the next state;
		// detectFaceCount returns this cached value without detecting again.
		mFaceCount = m_jni.ToolFaceDetect();
		return mFaceCount;
	}
	
	public int detectFaceCount() {
		return mFaceCount;
	}

	/**
	 * 人脸识别
	 * 
	 * @return 返回检测到的人脸数
	 */
	public int doFaceDetect() {
		mFaceCount = m_jni.ToolFaceDetect();
		return mFaceCount;
	}

	public Bitmap getCurrentShowImage() {
		Bitmap ret = null;
		try {
			int[] size = m_jni.getCurrentShowImageSize();
			// A zero width or height gives null instead of an empty bitmap; native code fills the
			// ARGB_8888 bitmap in place.
			if (size[0]*size[1] != 0) {
				Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
				m_jni.getCurrentShowImage(bitmap);
				ret = bitmap;
			}
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
		return ret;
	}

	public Bitmap getOralShowImage() {
		Bitmap bitmap = null;
		try {
			// Returns null if saveOralData has not run or if the native call throws.
			bitmap = m_jni.getOralShowImage(m_strOralPath);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Must be called before any other method that uses m_jni; it does not touch the image stack.
	 */
	public void init(JNI p) {
		m_jni = p;
		m_bIsLoadPic = false;
		
		mFaceCount = 0;
	}

	public int initWithImagePath(String pszPathName, int width, int height, int nFaceWidth, int nFaceHeight) {
		// Returns 0 without reloading while a picture is loaded, so clearMemory must run first to
		// load a different file.
		if (m_bIsLoadPic == true) {
			return 0;
		}

		clearMemory();

		// 创建图片缓冲区
		m_imageStateStack = new ImageStateStack();
		m_imageStateStack.initWithPathName("CosmesisControl");

		int dwAngle = BitmapUtil.getImageRotation(pszPathName);

		int ret = m_jni.initImageWithPath(pszPathName, dwAngle, width, height, nFaceWidth, nFaceHeight);

		// On success, faces are detected first so their count is stored with the first pushImage,
		// which puts the stack at position 1, the state isOriginalImage treats as unedited.
		if (ret != 0) {
			detectFace();
			pushImage();
			saveOralData();
			m_bIsLoadPic = true;
			m_bIsOriginalImageSaved = false;// 每次载入一张新图片都需要保存原图
		}

		return ret;
	}

	/**
	 * 判断在用户点击返回按钮的时候是否需要提示
	 * 
	 * @return
	 */
	public boolean isBackHomeNeedTip() {
		// A prompt is needed only when the current state is an edit that has not been saved since
		// it was made.
		if ((isOriginalImage() == false && m_bIsSave == false)) {
			return true;
		}
		return false;
	}

	public boolean isCanRedo() {
		if (m_imageStateStack == null) {
			return false;
		}
		return m_imageStateStack.isCanRedo();
	}

	public boolean isCanUndo() {
		if (m_imageStateStack == null) {
			return false;
		}
		return m_imageStateStack.isCanUndo();
	}

	/**
	 * 判读是否需要保存图片
	 * 
	 * @return
	 */
	public boolean isNeedSaveImage() {
		// At the original state the answer depends on m_bIsOriginalImageSaved, and otherwise on
		// m_bIsSave. For example, after saving an edit and then undoing back to the original, a
		// save is still needed if the original itself was never saved.
		boolean bRet = true;
		if (isOriginalImage() == true) {
			if (m_bIsOriginalImageSaved == true) {
				bRet = false;
			}
		} else {
			if (m_bIsSave == true) {
				bRet = false;
			}
		}
		return bRet;
	}

	/**
	 * 判断当前图是否是原图
	 * 
	 * @return
	 */
	public boolean isOriginalImage() {
		if (m_imageStateStack == null) {
			return true;
		}
		return m_imageStateStack.isOriginalImage();
	}

	public void pushImage() {
		// Any new state counts as unsaved; the face count from the last detection is stored with
		// it at the same position.
		m_bIsSave = false;
		Debug.debug("cpy", "m_jni" + m_jni + "--m_imageStateStack-" + m_imageStateStack);

		if (m_imageStateStack != null && m_jni != null) {
			m_imageStateStack.pushImage(m_jni);
			m_imageStateStack.pushFaceValues(m_jni, mFaceCount);
		}
	}

	public boolean redo() {
		// The face count is reread from disk for the current position even when redo did not move.
		boolean bRet = m_imageStateStack.redo(m_jni);
		mFaceCount = m_imageStateStack.getFaceCount(m_jni);
		if (bRet) {
			m_bIsSave = false;
		}
		return bRet;
	}

	public void restoreMRData() {
		// Requires the stack and its disk cache to exist; reloads the cache slots 0 and 1 that
		// saveMRData wrote.
		Debug.debug("mtdata", "restore imageDisCache" + m_imageStateStack + " cache:" + m_imageStateStack.m_imageDiskCache);
		ImageDiskCache diskCache = m_imageStateStack.m_imageDiskCache;
		diskCache.loadCurrentImageFromDisk(m_jni, "mycam0", 0);
		diskCache.loadCurrentImageFromDisk(m_jni, "mycam1", 1);
	}

	public void restoreMYOralData() {
		// Null-guarded counterpart of restoreMRData that covers slots 0 to 3.
		if(m_imageStateStack == null) {
			return;
		}
		
		if(m_imageStateStack.m_imageDiskCache == null) {
			return;
		}
		
		Debug.debug("mtdata", "restore imageDisCache" + m_imageStateStack + " cache:" + m_imageStateStack.m_imageDiskCache);
		ImageDiskCache diskCache = m_imageStateStack.m_imageDiskCache;
		diskCache.loadCurrentImageFromDisk(m_jni, "mycam0", 0);
		diskCache.loadCurrentImageFromDisk(m_jni, "mycam1", 1);
		diskCache.loadCurrentImageFromDisk(m_jni, "mycam2", 2);
		diskCache.loadCurrentImageFromDisk(m_jni, "mycam3", 3);
	}

	/**
	 * 保存图片
	 * 
	 * @param pszPathName
	 * @param isSetSaveFlag
	 *            是否设置m_bIsSave标志
	 * @return
	 */
	public int saveImage(String pszPathName, boolean isSetSaveFlag) {
		int nRet;
		// 判读是否需要保存图片
		if (isNeedSaveImage() == true) {
			// Native save uses angle 0 and flag 100, the same values as saveImageForce.
			nRet = m_jni.saveImageWithPath(pszPathName, 0, 100);
			// Only with isSetSaveFlag does the save count for isNeedSaveImage and
			// isBackHomeNeedTip; at the original state it also marks the original as saved.
			if (isSetSaveFlag) {
				m_bIsSave = true;
				if (isOriginalImage() == true) {
					if (m_bIsOriginalImageSaved == false) {
						m_bIsOriginalImageSaved = true;
					}
				}
			}
		}
		else {
			// Nothing has changed since the last save, so native code is skipped and 1 is
			// returned.
			nRet = 1;
		}
		return nRet;
	}

	/**
	 * 保存图片，强制执行
	 * 
	 * @param pszPathName
	 * @return
	 */
	public int saveImageForce(String pszPathName) {
		int nRet = m_jni.saveImageWithPath(pszPathName, 0, 100);
		return nRet;
	}

	public int saveImageWithUpload(String pszPathName, int dwAngle, int dwUploadFlag) {
		// Unlike saveImage, this checks no flags and passes the caller's angle and upload flag
		// straight through.
		int nRet = m_jni.saveImageWithPath(pszPathName, dwAngle, dwUploadFlag);
		return nRet;
	}

	public void saveJPEGWithExif(byte[] buffer, float[] exif, int oritation, String filename) {
		m_jni.saveJPEGWithExif(buffer, exif, oritation, filename);
	}

	public void saveMRData() {
		// Requires the stack and its cache to be non-null; writes slots 0 and 1 under the names
		// that restoreMRData reads back.
		Debug.debug("mtdata", "save imageDisCache" + m_imageStateStack + " cache:" + m_imageStateStack.m_imageDiskCache);
		ImageDiskCache diskCache = m_imageStateStack.m_imageDiskCache;
		diskCache.saveCurrentImageToDisk(m_jni, "mycam0", 0);
		diskCache.saveCurrentImageToDisk(m_jni, "mycam1", 1);
	}

	public void saveMYOralData() {
		// Null-guarded, four-slot counterpart of saveMRData.
		if(m_imageStateStack == null) {
			return;
		}
		
		if(m_imageStateStack.m_imageDiskCache == null) {
			return;
		}
		
		Debug.debug("mtdata", "save imageDisCache" + m_imageStateStack + " cache:" + m_imageStateStack.m_imageDiskCache);
		ImageDiskCache diskCache = m_imageStateStack.m_imageDiskCache;
		diskCache.saveCurrentImageToDisk(m_jni, "mycam0", 0);
		diskCache.saveCurrentImageToDisk(m_jni, "mycam1", 1);
		diskCache.saveCurrentImageToDisk(m_jni, "mycam2", 2);
		diskCache.saveCurrentImageToDisk(m_jni, "mycam3", 3);
	}

	public void saveOralData() {
		// Stores cache slot 0 as "oral" and remembers its path for getOralShowImage;
		// initWithImagePath calls this right after the first pushImage.
		m_strOralPath = m_imageStateStack.m_imageDiskCache.m_strSavePath + "/oral";
		m_imageStateStack.m_imageDiskCache.saveCurrentImageToDisk(m_jni, "oral", 0);
	}

	public boolean undo() {
		// Same steps as redo: reload the face count for the current position, and clear m_bIsSave
		// only if the position moved.
		boolean bRet = m_imageStateStack.undo(m_jni);
		mFaceCount = m_imageStateStack.getFaceCount(m_jni);
		if (bRet) {
			m_bIsSave = false;
		}
		return bRet;
	}
}

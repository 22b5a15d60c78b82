/*
 * Keeps a linear history of image states on disk, where each position m_nPos names files in an
 * ImageDiskCache and the JNI object saves or loads the current image through those files. Position
 * 0 is empty; the first push gives position 1, which counts as the original, and m_nCount marks
 * the last state redo can reach. In main-menu mode each state stores native slots 0 and 1 plus
 * face values; otherwise other slots under other names are used. initWithPathName must run before
 * any push, since every save goes through the disk cache.
 */
package com.mt.core;

import android.graphics.Bitmap;

import com.renvozo.library.util.Debug.Debug;
import com.mt.mtxx.image.JNI;

import java.io.Serializable;

public class ImageStateStack  implements Serializable{
	private static final long serialVersionUID = 6319234856584474762L;
	/**
	 * Shared by all instances: it counts initWithPathName calls and is lowered by
	 * loadCurrentImage.
	 */
	static int m_nInitCount = 0;
	/**
	 * Number of steps kept for undo; positions older than m_nCount minus this value can no longer
	 * be reached.
	 */
	int m_nMaxStateCount = 10;
	int m_nCount = 0;
	int m_nPos = 0;
	/**
	 * Lowest position undo may reach; it only rises until clear, and after the first push it never
	 * drops below 1.
	 */
	int m_nMaxBeginPos = 0;
	boolean m_bIsMainMenu = true;
	ImageDiskCache m_imageDiskCache = null;
	/**
	 * True while the current position holds an automatic result that replaceImage may overwrite in
	 * place.
	 */
	boolean m_bIsAutoDone = false;
	
	/**
	 * 清除所有缓冲图片
	 */
	public void clear() {
		if (m_imageDiskCache != null) {
			m_imageDiskCache.clear();
			m_imageDiskCache = null;
		}
		m_nCount = 0;
		m_nPos = 0;
		m_nMaxBeginPos = 0;
		m_bIsMainMenu = true;
		m_bIsAutoDone = false;
	}
	
	/**
	 * 获取当前步骤的图象
	 * 
	 * @param p
	 * @param type
	 * @return
	 */
	public Bitmap currentSetpImageWithType(JNI p, int type) {
		return null;
	}

	/**
	 * 获取当前步骤位置
	 * 
	 * @return
	 */
	public int getCurrentStackPosition() {
		return m_nPos;
	}
	
	/**
	 * 获取人脸数
	 * @param p
	 * @return
	 */
	public int getFaceCount(JNI p) {
		// Reads the face values file that pushFaceValues stored for the current position.
		return p.loadFaceValuesFromDisk(m_imageDiskCache.m_strSavePath + "/faceValues" + m_nPos);
	}

	/**
	 * 初始化图象环队列
	 * 
	 * @param pszPathName
	 */
	public void initWithPathName(String pszPathName) {
		// Each call replaces the disk cache with a new one for the given folder name.
		m_nInitCount++;
		m_imageDiskCache = new ImageDiskCache();
		m_imageDiskCache.createCacheFolder(pszPathName);
		m_bIsAutoDone = false;
	}

	public boolean isCanRedo() {
		if (m_nPos < m_nCount) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCanUndo() {
		if (m_nPos > m_nMaxBeginPos) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否为原图
	 * 
	 * @return
	 */
	public boolean isOriginalImage() {
		// Position 1 is the state from the first push.
		if (m_nPos == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 载入当前图片
	 * 
	 * @param p
	 */
	public void loadCurrentImage(JNI p) {
		// Reloads from disk only while more than one init has happened, using up one count per
		// load.
		if (m_nInitCount > 1) {
			Debug.info("fsl2", "delete count");
			String imageName = "showImage" + m_nPos;
			m_imageDiskCache.loadCurrentImageFromDisk(p, imageName, 0);
			imageName = "oralImage" + m_nPos;
			m_imageDiskCache.loadCurrentImageFromDisk(p, imageName, 1);
			m_nInitCount--;
		}
	}

	public int pushFaceValues(JNI p, int faceCount) {
		if (m_bIsMainMenu) {
			p.saveFaceValuesToDisk(m_imageDiskCache.m_strSavePath + "/faceValues" + m_nPos, faceCount);
		}
		return 1;
	}

	/**
	 * 压入图象
	 * 
	 * @param p
	 * @return
	 */
	public int pushImage(JNI p) {
		m_bIsAutoDone = false;
		// 此处调整内容为清除队列中，当前位置后所有图片
		for (int nTemp = m_nCount; nTemp > m_nPos; --nTemp) {
			--m_nCount;
		}

		m_nPos++;
		m_nCount++;

		if (m_bIsMainMenu) {
			String imageName = "showImage" + m_nPos;
			m_imageDiskCache.saveCurrentImageToDisk(p, imageName, 0);
			imageName = "oralImage" + m_nPos;
			m_imageDiskCache.saveCurrentImageToDisk(p, imageName, 1);
		} else {
			String imageName = "ShowDoneImage" + m_nPos;
			m_imageDiskCache.saveCurrentImageToDisk(p, imageName, 2);
			imageName = "DoneImage" + m_nPos;
			m_imageDiskCache.saveCurrentImageToDisk(p, imageName, 3);
		}

		// With the default limit of 10, after 12 pushes m_nCount is 12 and undo stops at position
		// 2; until the limit is reached, the floor stays at 1.
		int nTempMaxBeginPos = Math.max(m_nCount - m_nMaxStateCount, 1);

		if (nTempMaxBeginPos > m_nMaxBeginPos) {
			m_nMaxBeginPos = nTempMaxBeginPos;
		}
		return 0;
	}

	/**
	 * 重做图片
	 * 
	 * @param p
	 * @return
	 */
	public boolean redo(JNI p) {
		boolean bRet = false;
		if (isCanRedo() == true) {
			m_bIsAutoDone = false;
			++m_nPos;
			if (m_bIsMainMenu) {
				String imageName = "showImage" + m_nPos;
				m_imageDiskCache.loadCurrentImageFromDisk(p, imageName, 0);
				imageName = "oralImage" + m_nPos;
				m_imageDiskCache.loadCurrentImageFromDisk(p, imageName, 1);
			} else {
				String imageName = "ShowDoneImage" + m_nPos;
				m_imageDiskCache.loadCurrentImageFromDisk(p, imageName, 2);
				imageName = "DoneImage" + m_nPos;
				m_imageDiskCache.loadCurrentImageFromDisk(p, imageName, 3);
			}
			bRet = true;
		}
		return bRet;
	}

	/**
	 * 自动处理替换压栈,保证重复的自动处理只会压栈一次
	 * 
	 * @param p
	 * @return
	 */
	public int replaceImage(JNI p) {
		// 此处调整内容为清除队列中，当前位置后所有图片
		for (int nTemp = m_nCount; nTemp > m_nPos; --nTemp) {
			--m_nCount;
		}
		// Only the first of several automatic results in a row advances the position; later ones
		// overwrite the same files until push, undo or redo clears the flag.
		if (m_bIsAutoDone == false) {
			m_nPos++;
			m_nCount++;

			int nTempMaxBeginPos = Math.max(m_nCount - m_nMaxStateCount, 1);

			if (nTempMaxBeginPos > m_nMaxBeginPos) {
				m_nMaxBeginPos = nTempMaxBeginPos;
			}
			m_bIsAutoDone = true;
		}
		if (m_bIsMainMenu) {
			String imageName = "showImage" + m_nPos;
			m_imageDiskCache.saveCurrentImageToDisk(p, imageName, 0);
			imageName = "oralImage" + m_nPos;
			m_imageDiskCache.saveCurrentImageToDisk(p, imageName, 1);
		} else {
			String imageName = "ShowDoneImage" + m_nPos;
			m_imageDiskCache.saveCurrentImageToDisk(p, imageName, 2);
			imageName = "DoneImage" + m_nPos;
			m_imageDiskCache.saveCurrentImageToDisk(p, imageName, 4);
		}

		return 1;
	}

	/**
	 * 设置是否主界面调用
	 * 
	 * @param p
	 */
	public void setIsMainMenu(Boolean p) {
		m_bIsMainMenu = p;
	}

	/**
	 * 设置最大状态数
	 * 
	 * @param p
	 */
	public void setMaxStateCount(int p) {
		m_nMaxStateCount = p;
	}

	/**
	 * 撤销图片
	 * 
	 * @param p
	 * @return
	 */
	public boolean undo(JNI p) {
		boolean bRet = false;
		if (isCanUndo() == true) {
			--m_nPos;
			m_bIsAutoDone = false;
			if (m_bIsMainMenu) {
				String imageName = "showImage" + m_nPos;
				m_imageDiskCache.loadCurrentImageFromDisk(p, imageName, 0);
				imageName = "oralImage" + m_nPos;
				m_imageDiskCache.loadCurrentImageFromDisk(p, imageName, 1);
			} else {
				String imageName = "ShowDoneImage" + m_nPos;
				m_imageDiskCache.loadCurrentImageFromDisk(p, imageName, 2);
				imageName = "DoneImage" + m_nPos;
				m_imageDiskCache.loadCurrentImageFromDisk(p, imageName, 3);
			}
			bRet = true;
		}

		return bRet;
	}
}

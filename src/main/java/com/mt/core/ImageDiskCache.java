/*
 * Keeps the engine's image files in one folder under the hidden temp directory. createCacheFolder
 * sets the folder and empties it, the save and load calls pass the engine a path inside it, and
 * clear removes it.
 */
package com.mt.core;

import com.renvozo.myxj.util.StorageUtil;
import com.mt.mtxx.image.JNI;

import java.io.Serializable;

/**
 * 图像磁盘缓存：引擎的图片按名字存到临时目录下各自的文件夹中
 */
public class ImageDiskCache implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 缓存文件夹路径
	 */
	public String m_strSavePath = null;

	/**
	 * 创建（重建为空的）缓存文件夹
	 */
	public void createCacheFolder(String pszPathName) {
		// Must run before any save or load, since every image path is built from this folder.
		m_strSavePath = StorageUtil.hiddenTempDir + "/" + pszPathName;
		FileUtils.recreateDirectory(m_strSavePath);
	}

	/**
	 * 删除缓存文件夹及其中的图片
	 */
	public void clear() {
		FileUtils.deleteDirectory(m_strSavePath);
	}

	public void saveCurrentImageToDisk(JNI p, String imageName, int nFlag) {
		p.saveImageDataToDisk(m_strSavePath + "/" + imageName, nFlag);
	}

	public void loadCurrentImageFromDisk(JNI p, String imageName, int nFlag) {
		p.loadImageDataFromDisk(m_strSavePath + "/" + imageName, nFlag);
	}
}

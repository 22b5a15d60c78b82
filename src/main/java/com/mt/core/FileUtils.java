/*
 * Deletes directory trees depth-first and recreates a directory empty; deleteDirectory and
 * deleteContents call each other so that the children are cleared before each folder is removed.
 */
package com.mt.core;

import java.io.File;

public class FileUtils {
	/**
	 * 重建文件夹， 即重建结果为对应路径空的文件夹
	 */
	public static void recreateDirectory(String pathname) {
		File file = new File(pathname);
		// A plain file at this path is also removed, because deleteContents returns early for
		// non-directories and delete() then removes the file.
		if (file.exists()) {
			deleteDirectory(pathname);
		}
		// mkdir creates only the last path element, so the parent directory must already exist.
		file.mkdir();
	}

	/**
	 * 删除整个文件夹中的内容，包括本身
	 */
	public static void deleteDirectory(String pathname) {
		{
			try {
				deleteContents(pathname);
				String filePath = pathname;
				filePath = filePath.toString();
				java.io.File myDelFile = new java.io.File(filePath);
				myDelFile.delete();
			} catch (Exception e) {
				System.out.println("删除文件夹操作出错");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除文件夹中的内容，不包括本身
	 */
	public static void deleteContents(String path) {
		File dir = new File(path);
		if (!dir.exists() || !dir.isDirectory())
			return;
		String[] tempList = dir.list();
		if (tempList == null) {
			return;
		}
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				deleteContents(path + "/" + tempList[i]);
				deleteDirectory(path + "/" + tempList[i]);
			}
		}
	}
}

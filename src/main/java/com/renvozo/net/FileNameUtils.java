/*
 * Splits names around the last dot and builds collision-free file names by inserting a counter
 * before the extension.
 */
package com.renvozo.net;

import java.io.File;

public class FileNameUtils {
	public static String getFileNameWithoutExtension(String fullName) {
		if (fullName == null || "".equals(fullName))
			return null;
		int idxDot = fullName.lastIndexOf(".");
		// idxDot > 0, so a name with a leading dot such as ".nomedia" counts as having no
		// extension and yields null.
		if (idxDot > 0)
			return fullName.substring(0, idxDot);
		return null;
	}

	/**
	 * folder must end with a separator, since it is joined to name by plain concatenation.
	 * Example: with "a.jpg" and "a_1.jpg" both present, counter reaches 2 and "a_2.jpg" is
	 * returned.
	 */
	public static String getUniqueFileName(String folder, String name) {
		File f = new File(folder + name);
		String ret = name;
		int counter = 1;
		while (f.exists()) {
			String suffix = "_" + counter;
			ret = FileNameUtils.appendSuffixToName(name, suffix);
			f = new File(folder + ret);
			counter++;
		}
		return ret;
	}

	public static String getFileExtension(String fullName) {
		if (fullName == null || "".equals(fullName))
			return null;
		int idxDot = fullName.lastIndexOf(".");
		if (idxDot > 0 && idxDot + 1 <= fullName.length())
			return fullName.substring(idxDot + 1, fullName.length());
		return null;
	}

	public static String appendSuffixToName(String fullName, String suffix) {
		String ret = FileNameUtils.getFileNameWithoutExtension(fullName);
		// 无扩展名时直接在名字后追加
		if (ret == null)
			return fullName + suffix;
		ret = ret + suffix;
		ret = ret + "." + FileNameUtils.getFileExtension(fullName);
		return ret;
	}
}

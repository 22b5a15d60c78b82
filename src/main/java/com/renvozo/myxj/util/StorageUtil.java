/*
 * Defines app directory paths under the external storage root, computed once when the class loads.
 * initDirs creates the persistent folders and deletes the old temp and thumbnail folders, but only
 * when hasSdcard reports storage; otherwise it shows a toast. Helpers also report free external
 * space and total memory.
 */
package com.renvozo.myxj.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class StorageUtil {
	private static final String externalRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String hiddenAppDir = externalRoot + "/.MYXJ";
	public static final String appDir = externalRoot + "/MYXJ";
	public static final String downloadDir = externalRoot + "/download";
	private static final String tempDir = appDir + "/.temp";
	private static final String thumbDir = appDir + "/.thumb/";
	
	public static final String hiddenTempDir = hiddenAppDir + "/.temp";
    public static final String hiddenThumbDir = hiddenAppDir + "/.thumb/";
    public static final String musicVideoDir = hiddenAppDir + "/.MUSICVIDEO";
    public static final String gifDir = musicVideoDir + "/.GIF";

	private static boolean hasSdcard() {
		// getAvailableSpace returns -1 when storage is unmounted or the query fails, so even 0 KB
		// free still counts as present.
		return getAvailableSpace() >= 0;
	}
	
	public static long getAvailableSpace() {
		long SDCardSpareSize = -1;
		try {
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File sdcardDir = Environment.getExternalStorageDirectory();
				StatFs statFs = new StatFs(sdcardDir.getPath());
				long blockSize = statFs.getBlockSize();
				long blocks = statFs.getBlockCount();
				long availableBlocks = statFs.getAvailableBlocks();
				// Free space is in KB; for example, 1000 available blocks of 4096 bytes give 4000.
				SDCardSpareSize = availableBlocks*blockSize/1024;
			}
		} catch(Exception e) {
			Debug.b(e);
		}
		
		return SDCardSpareSize;
	}
	
	public static void initDirs(Context context) {
		if(hasSdcard()) {
			ensureDir(hiddenTempDir);
			ensureDir(hiddenThumbDir);
            ensureDir(downloadDir);
			// The non-hidden temp and thumbnail folders under appDir are deleted on every init,
			// while their hidden counterparts are created.
			com.renvozo.library.util.file.FileUtils.deleteDirectory(new File(tempDir), true);
			com.renvozo.library.util.file.FileUtils.deleteDirectory(new File(thumbDir), true);
			// Also makes sure the DCIM/Camera folder exists.
			String fileSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
					+ "/Camera/";
			File file = new File(fileSavePath);
			if (!file.exists()) {
				file.mkdirs();
			}			
		} else {
			ToastUtils.showToast(R.string.setting__sdcard_unable);
		}
	}

	public static void ensureDir(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 获得系统总内存，单位MB
	 * 
	 * @return
	 */
	public static long getTotalMemory() {
		long totalMemorySize = 0;
		// Reads only the first line, for example "MemTotal:  2048000 kB". The number between ':'
		// and the first 'k' is taken as KB, so this example returns 2000 MB.
		String dir = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 8);
			String memoryLine = null;
			try {
				memoryLine = br.readLine();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// If the file is missing or the read fails, memoryLine stays null and the result is 0.
			if (memoryLine != null) {
				String subMemoryLine = memoryLine.substring(
						memoryLine.indexOf(':') + 1, memoryLine.indexOf('k'));
				totalMemorySize = Integer.parseInt(subMemoryLine.trim());
				Debug.a(">>>total memory=" + totalMemorySize);// 获得系统总内存，单位是KB
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return totalMemorySize / 1024;
	}

	public static boolean killApp() {
		// Ends the current process; the true result is only returned if the process survives the
		// call.
		android.os.Process.killProcess(android.os.Process.myPid());
		return true;
	}

    public static String getLocalDir() {
        // Built on each call from the hidden app directory.
        return hiddenAppDir + "/.local";
    }
}

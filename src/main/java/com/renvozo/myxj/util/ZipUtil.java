/*
 * Extracts every entry of a zip file into a target directory, creating folders as needed. Each
 * entry's canonical path is checked to lie inside the target before anything is written. Any error
 * is logged and makes the result false.
 */
package com.renvozo.myxj.util;

import android.util.Log;

import com.renvozo.library.util.Debug.Debug;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	public static boolean unzip(String zipFile, String targetDir) {
        boolean processOk = false;
        
        // The slash lets the target directory and entry names be joined by plain concatenation.
        if (!targetDir.endsWith("/")) {
        	targetDir += "/";
        }
        int BUFFER = 4096;
        String strEntry;
        FileOutputStream dest = null;
        ZipInputStream zis = null;
        ZipEntry entry;
        try {
            zis = new ZipInputStream(
                    new BufferedInputStream(new FileInputStream(zipFile)));
            // The separator is appended so that a sibling such as "out2" cannot pass the prefix
            // check for "out".
            String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
            while ((entry = zis.getNextEntry()) != null) {
                int count;
                byte data[] = new byte[BUFFER];
                strEntry = entry.getName();
                File entryFile = new File(targetDir + strEntry);
                // refuse entries that would land outside the target directory
                if (!(entryFile.getCanonicalPath() + File.separator).startsWith(targetPath)) {
                    // This aborts the whole extraction; files already written are left in place.
                    throw new IOException("Zip entry outside of target dir: " + strEntry);
                }
                if (entry.isDirectory()) {
                    entryFile.mkdirs();
                } else {
                    File entryDir = entryFile.getParentFile();
                    // Parent folders are created here because an archive may list files without
                    // separate directory entries.
                    if (!entryDir.exists()) {
                        entryDir.mkdirs();
                    }
                    dest = new FileOutputStream(entryFile);
                    while ((count = zis.read(data)) > 0) {
                        dest.write(data, 0, count);
                    }
                    dest.close();
                }
                zis.closeEntry();
            }
            // Success means at least one file entry was written, so an empty or directory-only
            // archive returns false.
            if (dest != null) {
            	Log.d("cpy", "fileOut!= null");
            	processOk = true;
            }
            
        } catch (Throwable ex) {
        	Debug.c(ex);
        } finally {
        	// Closes a stream left open when a write failed midway; closing one that is already
        	// closed does nothing.
        	if (dest != null) {
        		try {
        			dest.close();
        		} catch (IOException ex) {
        			ex.printStackTrace();
        		}
        	}
        	if (zis != null) {
        		try {
					zis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
        	}
        }
		return processOk;
	}
}

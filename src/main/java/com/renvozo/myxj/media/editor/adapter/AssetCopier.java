/*
 * Copies one asset to a file path and returns whether the whole copy finished.
 */
package com.renvozo.myxj.media.editor.adapter;

import android.content.Context;

import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 从Asset目录拷贝素材到目标文件
 */
public class AssetCopier {
    public static boolean copyAsset(Context context, String src, String dst) {
        boolean result = false;
        
        InputStream is = null;
        FileOutputStream fos = null;
        File outFile = new File(dst);
        try{
        	is = context.getAssets().open(src);
        	
			// An existing file is deleted and then recreated by FileOutputStream; otherwise the
			// parent directories are created first.
			if (outFile.exists()) {
				outFile.delete();
			} else {
				outFile.getParentFile().mkdirs();
				outFile.createNewFile();
			}

			fos = new FileOutputStream(dst);
			// Streams in 1024-byte chunks until read returns -1.
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			result = true;
				
        } catch (Throwable e){
        	Debug.logThrowable(e);
        	// On any failure the partial output file is deleted and false is returned.
        	try {outFile.delete();} catch (Exception e2){ Debug.logThrowable(e2); }
        } finally {
        	if (fos != null) {
				try { fos.close();	} catch (Exception e){ Debug.logThrowable(e); }
			}
			if (is != null) {
				try { is.close();} catch (Exception e){ Debug.logThrowable(e); }
			}
        }
        
        return result;
    }
}

/*
 * Prepares and writes the images a downloaded web mini-app shows. buildAppInfo makes sure the ad's
 * zip is unpacked under the cache and describes the result. parseImageSpec turns a page-supplied
 * "path&width&height" string into a ShareImage. exportImage fetches the chosen photo, and
 * saveScaled crops it with cropAndScale and has saveBitmap store it as a JPEG inside the app
 * directory. Downloading and bitmap work block, so callers run them off the main thread.
 */
package com.renvozo.ad.mobile;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.renvozo.MyxjApplication;
import com.renvozo.ad.Ad;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.library.net.HttpFactory;
import com.renvozo.library.net.core.ResultMessage;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.nativecontroller.CameraController;
import com.renvozo.myxj.camera.util.CameraModeUtil;
import com.renvozo.myxj.util.ZipUtil;
import com.mt.mtxx.engine.CosmesisControlHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AppImageHelper {
	/**
	 * Center-crops the source to the viewWidth:viewHeight ratio and never enlarges it; only the
	 * last two branches then shrink the crop to viewWidth. Returns null if either view size is not
	 * positive, and never recycles the source.
	 */
	public static Bitmap cropAndScale(Bitmap source, int viewWidth, int viewHeight) {
		Bitmap bitmap = null;
		if (viewWidth > 0 && viewHeight > 0) {
			int sourceWidth = source.getWidth();
			int sourceHeight = source.getHeight();

			// Example with both sides smaller: source 200x100 and view 300x300 give newWidth
			// 100*300/300 = 100, so a 100x100 crop from x = 50 with no scaling.
			if (sourceWidth < viewWidth && sourceHeight < viewHeight) {
                if (sourceWidth > sourceHeight) {
                    int newWidth = sourceHeight * viewWidth / viewHeight;
                    int newHeight;
                    if (newWidth > sourceWidth) {
                        newHeight = sourceWidth * viewHeight / viewWidth;
                        newWidth = sourceWidth;
                    } else {
                        newHeight = sourceHeight;
                    }
                    bitmap = Bitmap.createBitmap(source, (sourceWidth - newWidth) / 2, (sourceHeight - newHeight) / 2,
                            newWidth, newHeight, null, false);
                } else {
                    int newHeight = sourceWidth * viewHeight / viewWidth;
                    int newWidth;
                    if (newHeight > sourceHeight) {
                        newWidth = sourceHeight * viewWidth / viewHeight;
                        newHeight = sourceHeight;
                    } else {
                        newWidth = sourceWidth;
                    }
                    bitmap = Bitmap.createBitmap(source, (sourceWidth - newWidth) / 2, (sourceHeight - newHeight) / 2,
                            newWidth, newHeight, null, false);
                }
			} else if (sourceWidth > viewWidth && sourceHeight <= viewHeight) {
				// newWidth = height*viewWidth/viewHeight is at most viewWidth here, so it always
				// fits. Source 400x200 in a 300x300 view gives a 200x200 crop from x = 100.
				int newWidth = sourceHeight * viewWidth / viewHeight;
				int newHeight = sourceHeight;
				bitmap = Bitmap.createBitmap(source, (sourceWidth - newWidth) / 2, 0, newWidth, newHeight, null, false);
			} else if (sourceHeight > viewHeight && sourceWidth <= viewWidth) {
				int newWidth = sourceWidth;
				int newHeight = sourceWidth * viewHeight / viewWidth;
				bitmap = Bitmap.createBitmap(source, 0, (sourceHeight - newHeight) / 2, newWidth, newHeight, null,
						false);
			} else if (sourceWidth > sourceHeight) {
				// Example: source 1000x600 and view 300x300 give newWidth 600, so a 600x600 crop
				// from x = 200. The scale is then 300/600 = 0.5, giving 300x300.
				int newWidth = sourceHeight * viewWidth / viewHeight;
				int newHeight;
				if (newWidth > sourceWidth) {
					newHeight = sourceWidth * viewHeight / viewWidth;
					newWidth = sourceWidth;
				} else {
					newHeight = sourceHeight;
				}
				bitmap = Bitmap.createBitmap(source, (sourceWidth - newWidth) / 2, (sourceHeight - newHeight) / 2,
						newWidth, newHeight, null, false);
				float scale = viewWidth * 1f / newWidth;
				// Only downscales; the unscaled intermediate crop is recycled once its filtered
				// copy exists.
				if (scale < 1f) {
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					Bitmap scaleFit = Bitmap.createBitmap(bitmap, 0, 0, newWidth, newHeight, matrix, true);
					BitmapUtil.recycle(bitmap);
					bitmap = scaleFit;
				}
			} else {
				int newHeight = sourceWidth * viewHeight / viewWidth;
				int newWidth;
				if (newHeight > sourceHeight) {
					newWidth = sourceHeight * viewWidth / viewHeight;
					newHeight = sourceHeight;
				} else {
					newWidth = sourceWidth;
				}
				bitmap = Bitmap.createBitmap(source, (sourceWidth - newWidth) / 2, (sourceHeight - newHeight) / 2,
						newWidth, newHeight, null, false);
				float scale = viewWidth * 1f / newWidth;
				if (scale < 1f) {
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					Bitmap scaleFit = Bitmap.createBitmap(bitmap, 0, 0, newWidth, newHeight, matrix, true);
					BitmapUtil.recycle(bitmap);
					bitmap = scaleFit;
				}
			}
		}
		return bitmap;
	}

	/**
	 * Returns null for a null ad, an empty linkUrl, or a failed download or unzip. An existing app
	 * directory counts as installed and skips the download. Otherwise the zip goes to baseDir + id
	 * + ".zip", is unpacked, and is deleted either way. The download is synchronous, which is why
	 * LoadAppInfoTask calls this in the background.
	 */
	public static AppInfo buildAppInfo(Ad ad){
		AppInfo appInfo = null;
		if(ad == null){
			return appInfo;
		}
		boolean flag = true;
		String id = ad.id + "";
		flag = new File(AppPathUtil.getAppDir(id)).exists();
		String sucaiUrl = ad.linkUrl;
		if(TextUtils.isEmpty(id) || TextUtils.isEmpty(sucaiUrl)){
			return appInfo;
		}
		if (!flag) {
			String path = AppPathUtil.getBaseDir() + id + ".zip";
			ResultMessage result = HttpFactory.getGetter().downloadFileSync(MyxjApplication.getApplication(), sucaiUrl, path, null);
			// Only result code 0 counts as a finished download; otherwise flag stays false and
			// null is returned.
			if (result != null && result.getCode() == 0) {
				flag = ZipUtil.unzip(path, AppPathUtil.getAppDir(id));
				if (flag) {
					FileUtils.deleteFile(path);
				} else {
					if (new File(path).exists()) {
						FileUtils.deleteFile(path);
					}
				}
			}
		}
		if (flag) {
			appInfo = new AppInfo();
			appInfo.setAppid(id);
			appInfo.setTitle(ad.title);
			appInfo.setSucaiZipUrl(ad.linkUrl);
			appInfo.setUrl("file://" + AppPathUtil.getAppDir(id) + "/index.html");
			appInfo.setAppPath(AppPathUtil.getAppDir(id));
		}
		return appInfo;
	}
	
	
	/**
	 * For example, "afterImg&640&480" gives path afterImg at 640x480. A part count other than
	 * three, or a size that parseInt rejects, yields null.
	 */
	public static ShareImage parseImageSpec(String spec) {
		ShareImage image = null;
		try {
			if (!TextUtils.isEmpty(spec)) {
				ShareImage tmp = new ShareImage();
				String[] spared = spec.split("&");
				if (spared != null && spared.length == 3) {
					tmp.path = spared[0];
					tmp.width = Integer.parseInt(spared[1]);
					tmp.height = Integer.parseInt(spared[2]);
					image = tmp;
				}
			}
		} catch (Exception e) {
			// malformed spec yields null
		}
		return image;
	}

	/**
	 * Only the cropped copy is recycled here; exportImage recycles the source afterwards.
	 */
	public static boolean saveScaled(AppInfo appInfo, Bitmap bitmap, ShareImage image) {
		Bitmap show = cropAndScale(bitmap, image.width, image.height);
		boolean ret = saveBitmap(appInfo, show, image.path);
		BitmapUtil.recycle(show);
		return ret;
	}

	/**
	 * Saves as appPath/name.jpg, replacing any older file. Returns false for an unusable bitmap,
	 * or for a name that resolves outside the app directory, such as "../x".
	 */
	public static boolean saveBitmap(AppInfo appInfo, Bitmap bitmap, String name) {
		boolean ret = false;
		if (BitmapUtil.isAvailable(bitmap)) {
			String path = appInfo.getAppPath() + "/" + name  +".jpg";
			if (!isInsideDir(appInfo.getAppPath(), path)) {
				return false;
			}
			FileUtils.deleteFile(new File(path));
			ret = BitmapUtil.saveToFile(bitmap, path, Bitmap.CompressFormat.JPEG);
		}
		return ret;
	}

	/**
	 * Canonical paths resolve ".." and links. Appending the separator stops a sibling like
	 * ".../mapps/42b" from matching ".../mapps/42". An IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			Debug.b(e);
			return false;
		}
	}

	/**
	 * from == 1 takes the camera-side image: MtImageControl index 0 or 2 when the self mode type
	 * is 3 on Ice Cream Sandwich or later, otherwise the CameraController display or preview
	 * bitmap. Other values use the cosmesis control. Returns false when no bitmap is found or
	 * anything throws.
	 */
	public static boolean exportImage(ShareImage image,int from,boolean fromSelectAlbum,AppInfo appInfo) {
		boolean ret = false;
		Bitmap bitmap = null;
		int iModelType = SettingPreferences.getInstance().getSelfModeType();
		CameraController mCameraController = CameraController.getInstance();
		try {
			if ("beforeImg".equals(image.path)) { // 保存原图
				if(from != 1) {
			    	bitmap = CosmesisControlHolder.getCosmesisControl().getOralShowImage();
				} else {
			    	if (CameraModeUtil.isIceCreamSandwichOrLater() && iModelType == 3) {
			    		bitmap = MtImageControl.instance().getShowImage(0);
			    	} else {
						if (mCameraController != null) {
						    NativeBitmap mDisplayBitmap = mCameraController.getDisplayBitmap();
			                if (mDisplayBitmap != null && !mDisplayBitmap.isRecycled()) {
			                    bitmap = mDisplayBitmap.getImage();
			                }
			            }
			    	}	    				
				}
			} else { // 保存效果完成后的图片
				if(from != 1) {
					bitmap = CosmesisControlHolder.getCosmesisControl().getCurrentShowImage();
				} else {
			    	if (CameraModeUtil.isIceCreamSandwichOrLater() && iModelType == 3) {
			    		bitmap = (MtImageControl.instance().getShowImage(2));
			    	} else {
						if (mCameraController != null) {
					    	NativeBitmap mPreviewBitmap = mCameraController.getPreviewBitmap();
			                if (mPreviewBitmap != null && !mPreviewBitmap.isRecycled()) {
			                    bitmap = mPreviewBitmap.getImage();
			                }
						}
			    	}					
				}
			}
            if (bitmap != null) {
                ret = AppImageHelper.saveScaled(appInfo, bitmap, image);
            }
		} catch (Throwable e) {
			Debug.b(e);
		} finally {
			// Recycled on every path, after saveScaled has written its own cropped copy.
			BitmapUtil.recycle(bitmap);
		}
		return ret;
	}
	
	/**
	 * Creates missing parent directories and overwrites the file; returns false if writing throws.
	 */
	public static boolean writeFile(String content,String path){
		boolean flag = true;
		FileWriter fw = null;
		try{
			File file = new File(path);
			if(!file.exists()){
				file.getParentFile().mkdirs();
			}
			fw = new FileWriter(file);
			fw.write(content);
			fw.close();
		}catch(Exception e){
			flag = false;
			Debug.b(e);
		}finally{
			try{
				fw.close();
			}catch(Exception e){
			}
		}
		return flag;
	}
}

/*
 * Saves and resumes an unfinished video session through the "SP_TAKEVIDEO_RESTORE" preference
 * file. markCameraVideoRestore or markVideoPlayerRestore record which screen to return to;
 * needRestore checks the stored flag and that every listed segment file still exists; offerRestore
 * asks the user, and restoreVideo relaunches the recorder, stacking the player on top when that
 * was the saved screen. clearRestore wipes the whole preference file and can also empty the videos
 * cache directory. The comma-joined string helpers turn lists and arrays of break points and file
 * paths into and out of the single strings these preferences hold.
 */
package com.renvozo.myxj.media.editor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.media.editor.VideoPlayerActivity;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.media.editor.adapter.CachePaths;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.util.ArrayList;

public class VideoRestoreHelper {
	private static String TAG = VideoRestoreHelper.class.getName();
	
	/**
	 * NEW_TASK lets a non-activity context start it, and CLEAR_TOP drops activities above an
	 * existing recorder; the flag goes under the same key name that needRestore reads from
	 * preferences.
	 */
	public static Intent createIntent(final Activity activity, final boolean isRestore) {
        Intent cameraIntent = new Intent(activity, CameraVideoActivity.class);
        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cameraIntent.putExtra("EXTRA_CAMERA_FOR_RESTONRE", isRestore);
        return cameraIntent;
    }


    /**
     * Null elements become 0; a null list returns null, while an empty list returns "" through
     * longArrayToString. Example: [3000, null, 8000] gives "3000,0,8000".
     */
    public static String longListToString(final ArrayList<Long> longList) {
        if (longList != null) {
            Long[] objects = longList.toArray(new Long[longList.size()]);
            long[] longs = new long[objects.length];
            for (int i = 0; i < longs.length; i++) {
                longs[i] = objects[i] != null ? objects[i].longValue() : 0;
                Debug.debug(TAG, "changeArr2String longs[" + i + "] value= " + longs[i]);
            }
            return longArrayToString(longs);
        }
        return null;
    }

    /**
     * Appends each value with a comma, then strips the last comma: {1, 2} builds "1,2," and
     * returns "1,2"; null or empty input returns "".
     */
    public static String longArrayToString(final long[] longArray) {
        String breakPoints = "";
        if (longArray != null && longArray.length > 0) {
            for (int i = 0; i < longArray.length; i++) {
                breakPoints += longArray[i] + ",";
            }
            if (!TextUtils.isEmpty(breakPoints)) {
                breakPoints = breakPoints.substring(0, breakPoints.length() - 1);
            }
            Debug.debug(TAG, "changeArr2String breakPoints= " + breakPoints);
        }
        return breakPoints;
    }
    
    /**
     * Same joining as longArrayToString; null elements are written as the text "null" by string
     * concatenation.
     */
    public static String stringArrayToString(final String[] array) {
        String strs = "";
        if (array != null && array.length > 0) {
            for (int i = 0; i < array.length; i++) {
            	strs += array[i] + ",";
            }
            if (!TextUtils.isEmpty(strs)) {
            	strs = strs.substring(0, strs.length() - 1);
            }
            Debug.debug(TAG, "changeArr2String breakPoints= " + strs);
        }
        return strs;
    }
    
    /**
     * Break points go through stringToLongArray, so when none are saved the extra is a null
     * long[].
     */
    private static void putRestoreExtras(Intent intent) {
		intent.putExtra("path", PreferenceUtils.getString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_VIDEO_PATH", (String)null));
		intent.putExtra("breakPoints", stringToLongArray(PreferenceUtils.getString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_BREAK_POINTS", (String)null))); 
	}
	
	
	public static void clearRestore(boolean cleanFiles) {
		// Clears every key in the restore file, including the restore flag and the saved screen.
		PreferenceUtils.clear("SP_TAKEVIDEO_RESTORE");
		if (cleanFiles) {
			FileUtils.deleteDirectory(new File(CachePaths.getMyVideosDir()), false);
		}
	}
	
	/**
	 * 判断是都没处理完的视频
	 */
	public static boolean needRestore() {
		// When the flag is set but a segment file is gone, the state and cached videos are deleted
		// and false is returned; when unset, the preferences are cleared but files kept.
		boolean needRestore = PreferenceUtils.getBoolean("SP_TAKEVIDEO_RESTORE", "EXTRA_CAMERA_FOR_RESTONRE", false);
		Debug.print(TAG, ">>>needRestore = " + needRestore);
		if (needRestore) {
			if (!videoFilesExist()) {
				Debug.print(TAG, "needRestore but videoFiles not exit");
				clearRestoreState();
				return false;
			}
		} else {
			clearRestore(false);
		}
		
		return needRestore;
	}
	
	/**
	 * Asks whether to go back to the unfinished recording: yes restores it, no drops it.
	 */
	public static void offerRestore(final Activity activity) {
		new AlertDialogBuilder(activity).setMessage(R.string.video__request_restore_taokevideo)
				.setPositiveButton(R.string.video__button_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						restoreVideo(activity);
					}
				}).setNegativeButton(R.string.video__button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining deletes both the saved state and the cached video files.
						clearRestoreState();
					}
				}).create().show();
	}

	/**
	 * 恢复视频 返回 true 为需要 恢复
	 */
	public static boolean restoreVideo(Activity activity) {
		// No saved screen name means there is nowhere to return to, so false is returned without
		// launching anything.
		String restoreView = PreferenceUtils.getString("SP_TAKEVIDEO_RESTORE", "EXTRA_RESTORE_VIEW",(String)null);
		if (!TextUtils.isEmpty(restoreView)) {
			// Restores the square setting saved with the session, keeping the current one when
			// none was stored, before the recorder starts.
			SettingPreferences.setVideoSquare(PreferenceUtils.getBoolean("SP_TAKEVIDEO_RESTORE", "EXTRA_CAMERA_VIDEO_SQUARE", SettingPreferences.isVideoSquare()));
			
			Intent cameraVideoIntent = createIntent(activity, true);
			if (CameraVideoActivity.class.getName().equals(restoreView)) {
				//回到视频录制界面
				activity.startActivity(cameraVideoIntent);
				
			} else {
				//跳转到其他的页面
                try {
                    if (VideoPlayerActivity.class.getName().equals(restoreView)) {
                        //跳转到播放的善面
                        Intent videoPlayerIntent = new Intent();
                        videoPlayerIntent.setClassName(BaseApplication.getApplication(), restoreView);
                        putRestoreExtras(videoPlayerIntent);

                        // startActivities places the recorder under the player, so backing out of
                        // the player lands on the recorder.
                        activity.startActivities(new Intent[] {cameraVideoIntent, videoPlayerIntent});

                    } else {
                        // Any other saved screen name falls back to the recorder alone.
                        activity.startActivity(cameraVideoIntent);
                    }
                } catch (Exception x) {
                    // Launch errors are only logged; true is still returned because a saved screen
                    // existed.
                    Debug.logException(x);
                }
			}
			return true;
		}
		return false;
	}
	
    /**
     * Null or empty input returns null; each comma-separated piece must parse as a long or
     * Long.parseLong throws NumberFormatException out of this method. Example: "1200,3400" gives
     * {1200, 3400}.
     */
    public static long[] stringToLongArray(final String sBreakPoints) {
    	long[] longPoints = null;
    	if (!TextUtils.isEmpty(sBreakPoints)) {
    		String[] breakPoints = sBreakPoints.split(",");
    		if (breakPoints != null) {
    			longPoints = new long[breakPoints.length];
    			for (int i = 0; i < breakPoints.length; i++) {
					longPoints[i] = Long.parseLong(breakPoints[i]);
					Debug.debug(TAG, "changeString2LongArr array[" + i + "]=" + longPoints[i]);
				}
    		}
    	}
    	return longPoints;
    }
    /**
     * A null list returns null, an empty list returns "".
     */
    public static String stringListToString(final ArrayList<String> strList) {
        if (strList != null) {
            String[] strings = strList.toArray(new String[strList.size()]);
            Debug.debug(TAG, "changeArrStr2String objects= " + strings);
            return stringArrayToString(strings);
        }
        return null;
    }
    
    /**
     * Null or empty input returns null rather than an empty list; split drops trailing empty
     * pieces, so "a,b," gives [a, b] while "a,,b" keeps an empty middle entry.
     */
    public static ArrayList<String> stringToStringList(final String sArrayList) {
    	ArrayList<String> arrayList = null;
    	if (!TextUtils.isEmpty(sArrayList)) {
    		arrayList = new ArrayList<String>();
    		String[] strings = sArrayList.split(",");
    		for (String string : strings) {
				arrayList.add(string);
				Debug.debug(TAG, "changeToStringArrayList add value " + string);
			}
    	}
    	return arrayList;
    }
	
	public static void markCameraVideoRestore() {
		// Records the recorder as the screen restoreVideo reopens; markVideoPlayerRestore
		// overwrites the same key.
		PreferenceUtils.putString("SP_TAKEVIDEO_RESTORE", "EXTRA_RESTORE_VIEW", CameraVideoActivity.class.getName());
	}
	
	public static void markVideoPlayerRestore() {
		PreferenceUtils.putString("SP_TAKEVIDEO_RESTORE", "EXTRA_RESTORE_VIEW", VideoPlayerActivity.class.getName());
	}
	public static void clearRestoreState() {
		clearRestore(true);
	}
	
	/**
	 * True only when the saved file stack is non-empty and every entry is a non-blank path to an
	 * existing file; one missing or blank entry gives false.
	 */
	public static boolean videoFilesExist() {
		String filePaths = PreferenceUtils.getString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_FILE_STACK", (String)null);
		ArrayList<String> stringFileList = VideoRestoreHelper.stringToStringList(filePaths);
		if (stringFileList != null && stringFileList.size() != 0) {
			for (String string : stringFileList) {
				if (!TextUtils.isEmpty(string)) {
					File file = new File(string);
					if (!file.exists()) {
						return false;
					}
				} else {
					return false;
				}
				
			}
			return true;
		}
		return false;
	}
    
}

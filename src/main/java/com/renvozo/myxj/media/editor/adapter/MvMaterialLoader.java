/*
 * Installs MV and background-music material onto storage from two sources: asset folders bundled
 * with the app and downloaded zip packages. Asset file names under "sucai" and "Music" are listed
 * once when the class loads and kept in two static lists that listMissingSucai and
 * listMissingMusic read. copyMaterialsToStorage copies those assets on a background thread and
 * records progress in the copy_key preference. unzipMvMaterial unpacks one package, routes each
 * file to the video or music directory, and parses its plists. loadLocalMvBeans seeds the MV table
 * from the bundled MV_MATERIAL.plist, using parseMusicVideoLangs for each entry's names.
 */
package com.renvozo.myxj.media.editor.adapter;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.MyxjApplication;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.makeup.material.MaterialCopier;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.bean.MusicVideoLang;
import com.renvozo.myxj.util.NullSafeUtil;
import com.renvozo.util.plist.Array;
import com.renvozo.util.plist.Dict;
import com.renvozo.util.plist.PListParser;
import com.renvozo.util.plist.PListXMLHandler;
import com.player.jni.PlayerJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MvMaterialLoader {

    private static String TAG = MvMaterialLoader.class.getName();

    /**
     * Bare asset file names with no folder prefix, filled by initAssetLists, which runs only from
     * the static block, so the lists are not refreshed after class load.
     */
    private static ArrayList<String> sucaiNames;
    private static ArrayList<String> musicNames;
    private static final Object LOCK = new Object();

    static {
        sucaiNames = new ArrayList<String>();
        musicNames = new ArrayList<String>();
        initAssetLists();
    }

    /**
     * An IOException from AssetManager.list is logged and leaves that list empty, so later copies
     * find nothing to do.
     */
    private static void initAssetLists() {
        sucaiNames.clear();
        String[] sucaiPathlist = null;
        try {
            sucaiPathlist = BaseApplication.getApplication().getResources().getAssets().list("sucai");
        } catch (IOException e) {
            Debug.warnException(e);
        }
        if (sucaiPathlist != null) {
            int listLen = sucaiPathlist.length;
            for (int i = 0; i < listLen; i++) {
                sucaiNames.add(sucaiPathlist[i]);
            }
        }

        musicNames.clear();
        String[] musicPathlist = null;
        try {
            musicPathlist = MyxjApplication.getAppContext().getResources().getAssets().list("Music");
        } catch (IOException e) {
            Debug.warnException(e);
        }
        if (musicPathlist != null) {
            int listLen = musicPathlist.length;
            for (int i = 0; i < listLen; i++) {
                musicNames.add(musicPathlist[i]);
            }
        }
    }


    /**
     * 将sd卡压缩包中的MV素材拷贝到sd对应目录中
     *
     * @param zipMvMaterialUrl 已下载到sd的原始MV素材包url
     */
    public static int unzipMvMaterial(String zipMvMaterialUrl, MusicVideoBean musicVideoBean) {
        int result = 0;
        if (musicVideoBean == null) {
            return result;
        }
        //遍历解压后的包中文件
        //将音乐文件copy到music文件夹
        FileInputStream is = null;
        String targetFile = "";

        // With a null id, the folder name falls back to the 0L default passed to NullSafeUtil.
        targetFile = CachePaths.getVideoSucaiDir() + "/" + NullSafeUtil.unboxLongOrDefault(musicVideoBean.getId(), 0L);
        if (!FileUtils.isFileExist(targetFile)) {
            FileUtils.createDir(targetFile);
        }

        // When unzipArchive returns false, the method returns 0 without the cleanup below, so the
        // zip and the staging folder are left on disk.
        boolean isMaterialZip = MaterialCopier.unzipArchive(zipMvMaterialUrl, targetFile);

        if (isMaterialZip) {
            try {
                File targetFileDir = new File(targetFile);
                String[] children = targetFileDir.list();
                if (children != null && children.length > 0) {
                    for (int i = 0; i < children.length; i++) {
                        String fileName = children[i];
                        // music.plist is parsed straight into the music tables. parseMusicPlist
                        // closes the stream itself, and the finally below closes it again, which
                        // FileInputStream tolerates.
                        if (fileName.equals("music.plist")) {
                            is = new FileInputStream(new File(targetFile + "/" + fileName));
                            //解析plist
                            MusicPlistLoader.parseMusicPlist(is, false);
                        } else if (fileName.endsWith("mv.plist")) {
                            // Any name ending in mv.plist is read through
                            // PlayerJNI.cryptFile2String, and its text is stored on the bean; the
                            // bean itself is not saved here.
                            String mv_plist = PlayerJNI.cryptFile2String(targetFile + "/" + fileName);
                            Debug.logDebug(TAG,  " mvPlist=" + mv_plist);
                            //mv.plist空文件
                            if (TextUtils.isEmpty(mv_plist)) {
                                // Returning from inside the try still runs the finally, so the zip
                                // and staging folder are deleted, and any files not yet visited in
                                // the listing are removed with them.
                                result = -3;
                                return result;
                            } else {
                                musicVideoBean.setMv_plist(mv_plist);
                                result = 1;
                            }
                        } else if (fileName.endsWith(".mp3")) {
                            // Mp3 files go to the background-music directory under the same name.
                            // An existing file is deleted first; a failed delete is only logged,
                            // and the move is still attempted.
                            String targetMp3 = CachePaths.getBgMusicPath() + "/" + fileName;
                            //delete old file only file is exist
                            if (FileUtils.isFileExist(targetMp3) && !FileUtils.deleteFile(targetMp3)) {
                                Debug.logWarning(TAG, "delete exist material file failed:" + targetMp3);
                            }
                            // move new file
                            FileUtils.moveFile(targetFile + "/" + fileName, targetMp3);
                        } else if (fileName.endsWith(".mp4")) {
                            // Mp4 files, like the fallback branch below, land directly in the
                            // video material directory, one level above the staging folder.
                            String targetFileUser = CachePaths.getVideoSucaiDir() + "/" + fileName;
                            //delete old file only file is exist
                            if (FileUtils.isFileExist(targetFileUser) && !FileUtils.deleteFile(targetFileUser)) {
                                Debug.logWarning(TAG, "delete exist material file failed:" + targetFileUser);
                            }
                            // move new file
                            FileUtils.moveFile(targetFile + "/" + fileName, targetFileUser);
                        } else if (fileName.startsWith("icon_music")) {
                            //music图标
                            String targetFileUser = CachePaths.getBgMusicPath() + "/" + fileName;
                            //delete old file only file is exist
                            if (FileUtils.isFileExist(targetFileUser) && !FileUtils.deleteFile(targetFileUser)) {
                                Debug.logWarning(TAG, "delete exist material file failed:" + targetFileUser);
                            }
                            // move new file
                            FileUtils.moveFile(targetFile + "/" + fileName, targetFileUser);
                        } else {
                            // Names starting with icon_music were sent to the music directory
                            // above; any name not matched by an earlier test lands here in the
                            // video material directory.
                            String targetFileUser = CachePaths.getVideoSucaiDir() + "/" + fileName;
                            //delete old file only file is exist
                            if (FileUtils.isFileExist(targetFileUser) && !FileUtils.deleteFile(targetFileUser)) {
                                Debug.logWarning(TAG, "delete exist material file failed:" + targetFileUser);
                            }
                            // move new file
                            FileUtils.moveFile(targetFile + "/" + fileName, targetFileUser);
                        }
                    }
                    // This is reached only after every listed file was handled; result is 1 here
                    // even if no mv.plist was present.
                    result = 1;
                }
            } catch (Throwable e) {
                result = 0;
                Debug.logTaggedException(TAG, e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    // Cleanup runs on success and failure alike. The downloaded zip and the
                    // staging folder are removed, which is why files must be moved out before this
                    // point.
                    FileUtils.deleteFile(zipMvMaterialUrl);
                    FileUtils.deleteDirectory(new File(targetFile), true);
                } catch (Throwable e) {
                    Debug.logTaggedException(TAG, e);
                }
            }
        }
        return result;
    }

    /**
     * 将mv默认素材拷贝到sd卡中
     */
    public static void copyMaterialsToStorage() {
        // Nothing runs when external storage is not mounted; otherwise the copy runs on a new
        // thread and this method returns at once.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> sucaiList = listMissingSucai();
                    int numMaterials = sucaiList.size();
                    if (numMaterials > 0) {
                        // copy_key records progress: 1 while copying, 2 once every missing item
                        // copied or nothing was missing, and 0 when any copy failed.
                        PreferenceUtils.putInt("setting", "copy_key", 1);
                        Log.e("", "copyMvMaterials2Storage doing !!!");
                        boolean success = true;
                        for (int i = 0; i < numMaterials; i++) {
                            String name = sucaiList.get(i);
                            if (!AssetCopier.copyAsset(BaseApplication.getApplication(), "sucai/" + name,
                                    CachePaths.getVideoSucaiDir() + "/" + name)) {
                                success = false;
                            }
                        }
                        if (success) {
                            PreferenceUtils.putInt("setting", "copy_key", 2);
                            Log.e("", "copyMvMaterials2Storage sucess !!!");
                        } else {
                            PreferenceUtils.putInt("setting", "copy_key", 0);
                            Log.e("", "copyMvMaterials2Storage fail !!!");
                        }
                        //新建.nomedia文件 用于不让媒体库扫描到此素材目录
                        FileUtils.createNewFile(CachePaths.getVideoSucaiDir() + "/.nomedia");
                    } else {
                        PreferenceUtils.putInt("setting", "copy_key", 2);
                    }

                    // Passing true takes every bundled music file, not just the missing ones, so
                    // each run copies all of them again. A failed copy is only logged and does not
                    // touch copy_key.
                    ArrayList<String> musicList = listMissingMusic(true);
                    numMaterials = musicList.size();
                    if (numMaterials > 0) {
                        for (int i = 0; i < numMaterials; i++) {
                            String name = musicList.get(i);
                            if (!AssetCopier.copyAsset(MyxjApplication.getApplication(), "Music/" + name,
                                    CachePaths.getBgMusicPath() + "/" + name)) {
                                Log.e("", "copyMusic2Storage " + name + " fail !!!");
                            }
                        }
                    }
                }
            }).start();
        }
    }


    /**
     * Returns the names from sucaiNames that have no file of that name in the video material
     * directory; for example, with assets a.mp4 and b.png and only a.mp4 on disk, the result is
     * [b.png].
     */
    static ArrayList<String> listMissingSucai() {
        int musicAssetsLen = sucaiNames.size();
        ArrayList<String> list = new ArrayList<String>();
        String sucaiFolderPath = CachePaths.getVideoSucaiDir() + "/";
        for (int i = 0; i < musicAssetsLen; i++) {
            File file = new File(sucaiFolderPath + sucaiNames.get((i)));
            if (!file.exists()) {
                list.add(sucaiNames.get(i));
            }
        }

        return list;
    }

    /**
     * With all true it returns a shallow copy of musicNames, so callers can change the list
     * without altering the static one; with false it keeps only the names absent from the music
     * directory.
     */
    static ArrayList<String> listMissingMusic(boolean all) {
        if (all) {
            return (ArrayList<String>) musicNames.clone();
        } else {
            int musicAssetsLen = musicNames.size();
            ArrayList<String> list = new ArrayList<String>();
            String musicFolderPath = CachePaths.getBgMusicPath() + "/";
            for (int i = 0; i < musicAssetsLen; i++) {
                String musicPath = musicFolderPath + musicNames.get(i);
                File file = new File(musicPath);
                if (!file.exists()) {
                    list.add(musicNames.get(i));
                }
            }
            return list;
        }
    }

    /**
     * 读取plist文件逐个设置基本参数
     */
    public static void loadLocalMvBeans() {
        // This runs only while no music video is stored, so the bundled list is imported once.
        List<MusicVideoBean> musicVideoBeanList = MusicDbManager.getAllMusicVideos();
        if (musicVideoBeanList == null || musicVideoBeanList.isEmpty()) {
            ArrayList<MusicVideoBean> musicVideoBeans = new ArrayList<MusicVideoBean>();
            ArrayList<MusicVideoLang> langs = new ArrayList<MusicVideoLang>();
            PListParser parser = new PListParser();
            parser.setHandler(new PListXMLHandler());
            InputStream is = null;
            try {
                is = MyxjApplication.getApplication().getAssets().open("MV_MATERIAL.plist");
                parser.parse(is);
                PListXMLHandler handler = (PListXMLHandler) parser.getHandler();
                Object xml_array = handler.getPlist().getRootElement();

                Array array = (Array) xml_array;
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        Dict dict = (Dict) array.get(i);
                        MusicVideoBean musicVideoBean = new MusicVideoBean();
                        com.renvozo.util.plist.String object = (com.renvozo.util.plist.String) dict.getConfigurationObject("id");
                        if (object != null) {
                            musicVideoBean.setId(Long.valueOf(object.getValue()));
                        }
                        object = (com.renvozo.util.plist.String) dict.getConfigurationObject("banner_thumb");
                        if (object != null && object.getValue() != null) {
                            musicVideoBean.setBanner_thumb(object.getValue());
                        }

                        object = (com.renvozo.util.plist.String) dict.getConfigurationObject("bg_color");
                        if (object != null && object.getValue() != null) {
                            musicVideoBean.setRgb(object.getValue());
                        }

                        musicVideoBean.setIs_local(true);
                        // Sort is the entry's position in the plist, so the first entry gets 0;
                        // every bean here is marked local.
                        musicVideoBean.setSort(i);

                        //语言 name
                        parseMusicVideoLangs(dict, langs, musicVideoBean);

                        musicVideoBeans.add(musicVideoBean);
                    }
                }
                Debug.logInfo(">>>add local filter");
            } catch (Exception e) {
                Debug.logException(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Debug.logException(e);
                    }
                }
            }

            // Saving sits outside the try, so beans parsed before an exception are still stored:
            // if entry 3 throws, entries 0 to 2 and their names are saved.
            MusicDbManager.saveMusicVideos(musicVideoBeans);
            MusicDbManager.replaceMusicVideoLangs(langs);
        }
    }

    /**
     * Appends one MusicVideoLang per dict in the lang array, each tied to the bean and its id; a
     * missing lang_key or name leaves that field unset. A null dict or bean adds nothing.
     */
    public static void parseMusicVideoLangs(Dict dict, List<MusicVideoLang> langs, MusicVideoBean musicVideoBean) {
        if (dict == null || musicVideoBean == null) {
            return;
        }
        if (langs == null) {
            langs = new ArrayList<MusicVideoLang>();
        }
        Array lang_array = dict.getConfigurationArray("lang");
        if (lang_array != null && lang_array.size() > 0) {
            for (int j = 0; j < lang_array.size(); j++) {
                MusicVideoLang musicVideoLang = new MusicVideoLang();
                // Each lang entry must be a dict; any other type throws ClassCastException to the
                // caller.
                Dict lang_dict = (Dict) lang_array.get(j);
                com.renvozo.util.plist.String langString = lang_dict.getConfiguration("lang_key");
                if (langString != null) {
                    musicVideoLang.setLang_key(langString.getValue());
                }
                langString = lang_dict.getConfiguration("name");
                if (langString != null) {
                    musicVideoLang.setName(langString.getValue());
                }
                musicVideoLang.setMusicVideoBean(musicVideoBean);
                musicVideoLang.setMusicVideoId(musicVideoBean.getId());
                langs.add(musicVideoLang);
            }
        }
    }
}

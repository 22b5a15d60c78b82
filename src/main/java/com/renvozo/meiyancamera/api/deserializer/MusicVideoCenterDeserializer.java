/*
 * Turns the JSON for a music video center into a MusicVideoCenterBean and syncs the music video
 * tables from it. The general list is filtered to entries visible for the running app version.
 * Each kept entry keeps the download fields of the stored visible row with the same id. The tables
 * are then rewritten by banning every row, saving the kept entries and replacing the language
 * rows. Bad JSON throws, a Gson failure bans all rows and returns an empty bean, and the returned
 * bean carries only the filtered list.
 */
package com.renvozo.meiyancamera.api.deserializer;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.renvozo.makeup.core.Debug;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.bean.MusicVideoCenterBean;
import com.renvozo.meiyancamera.bean.MusicVideoLang;
import com.renvozo.myxj.util.AppVersionUtil;
import com.renvozo.myxj.util.NullSafeUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MusicVideoCenterDeserializer implements JsonDeserializer {
    /**
     * 将 json 数据转化为 MusicVideoCenterBean 对象
     */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseMusicVideoCenter(json, typeOfT, context);
    }

    public MusicVideoCenterBean parseMusicVideoCenter(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Null input, primitives and JSON null are rejected with an exception; only objects and
        // arrays go on to Gson.
        if (json == null || TextUtils.isEmpty(json.toString()) || (!json.isJsonObject() && !json.isJsonArray())) {
            throw new JsonParseException("MusicVideoCenterBean json data is not correct!!");
        }

        MusicVideoCenterBean beans;
        try {
            // A plain Gson is used instead of the context, so type adapters registered on the
            // caller's Gson, this deserializer included, are not applied here.
            Gson gson = new Gson();
            beans = gson.fromJson(json, MusicVideoCenterBean.class);
        } catch (Exception e) {
            Debug.w(e);
            // On any parse failure every stored music video is hidden and an empty bean is
            // returned instead of throwing.
            MusicDbManager.banAllMusicVideos();
            return new MusicVideoCenterBean();
        }
        //待过滤的数据
        List<MusicVideoBean> musicVideoBeans = beans.getGeneral();
        //数据库需要的对象
        List<MusicVideoLang> musicVideoLangBeanList = new ArrayList<MusicVideoLang>();
        //数据库中已有的数据
        List<MusicVideoBean> originalMusicVideoBeans = MusicDbManager.getVisibleMusicVideos();
        if (musicVideoBeans == null || musicVideoBeans.isEmpty()) {
            MusicDbManager.banAllMusicVideos();
        } else {
            List<MusicVideoBean> availableMusicVideoBeans = getAvailableMusicVideoBeans(musicVideoBeans);
            if (availableMusicVideoBeans == null || availableMusicVideoBeans.isEmpty()) {
                MusicDbManager.banAllMusicVideos();
            } else {
                for (int i = 0; i < availableMusicVideoBeans.size(); i++) {
                    MusicVideoBean musicVideoBean = availableMusicVideoBeans.get(i);
                    //把lang全部提取出来
                    List<MusicVideoLang> langBeans = musicVideoBean.getLang();
                    if (langBeans != null && !langBeans.isEmpty()) {
                        for (MusicVideoLang bean : langBeans) {
                            // Each language entry is linked to its parent video before being
                            // collected for replaceMusicVideoLangs.
                            bean.setMusicVideoBean(musicVideoBean);
                            musicVideoLangBeanList.add(bean);
                        }
                    }
                    musicVideoBean.setIs_ban(false);
                    // Sort is the position in the filtered list, so server order is kept; for
                    // example, the third kept entry gets sort 2.
                    musicVideoBean.setSort(i);
                    //保留本地已有的下载信息
                    if (originalMusicVideoBeans != null && !originalMusicVideoBeans.isEmpty()) {
                        // Matching is by id, and the stored banner thumb, rgb, download time,
                        // download state, new-download flag and plists replace the server's
                        // values; if several stored rows match, the last one wins.
                        for (MusicVideoBean origianl : originalMusicVideoBeans) {
                            if (NullSafeUtil.equalLongs(origianl.getId(), musicVideoBean.getId())) {
                                musicVideoBean.setBanner_thumb(origianl.getBanner_thumb());
                                musicVideoBean.setRgb(origianl.getRgb());
                                musicVideoBean.setDownloadTime(origianl.getDownloadTime());
                                musicVideoBean.setDownloadState(origianl.getDownloadState());
                                musicVideoBean.setIs_newDownload(origianl.getIs_newDownload());
                                musicVideoBean.setMusic_plist(origianl.getMusic_plist());
                                musicVideoBean.setMv_plist(origianl.getMv_plist());
                            }
                        }
                    }
                }
                // Banning first means any stored video missing from the new list stays banned,
                // while the saved entries are visible because is_ban was cleared above.
                MusicDbManager.banAllMusicVideos(); // 提前封禁所有数据
                MusicDbManager.saveMusicVideos(availableMusicVideoBeans); // 保存最新数据
                MusicDbManager.replaceMusicVideoLangs(musicVideoLangBeanList); // 保存最新语言包mv数据
            }
            // If the filter kept nothing, the returned list is empty, not the unfiltered server
            // list.
            musicVideoBeans = availableMusicVideoBeans;
        }
        //返回经过过滤的信息
        beans.setGeneral(musicVideoBeans);
        return beans;
    }

    /**
     * 获取可用的数据
     */
    private List<MusicVideoBean> getAvailableMusicVideoBeans(List<MusicVideoBean> musicVideoBeans) {
        if (musicVideoBeans == null || musicVideoBeans.isEmpty()) {
            return musicVideoBeans;
        } else {
            List<MusicVideoBean> availableMusicVideoBeans = new ArrayList<>();
            for (MusicVideoBean musicVideoBean : musicVideoBeans) {
                // The maximum version is passed first and the minimum second.
                if (AppVersionUtil.isVersionInRange(musicVideoBean.getMax_visable_version(),
                        musicVideoBean.getMin_visable_version())) {
                    availableMusicVideoBeans.add(musicVideoBean);
                }
            }
            return availableMusicVideoBeans;
        }
    }
}

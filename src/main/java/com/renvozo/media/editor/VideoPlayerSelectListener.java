/*
 * Applies a chosen music video to the player activity. It finds the matching video rule, may
 * rebuild that rule from the item's plist text, configures the beauty level, time data and
 * watermark, records the choice and restarts playback. It reads and changes the activity's
 * ruleList, currentRule, filterId, musicVideoBean and hasChangeFilter, so ruleList has to be
 * loaded first; with a null item or an empty rule list it only logs an error.
 */
package com.renvozo.media.editor;

import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.media.editor.rule.MvPList;
import com.renvozo.media.editor.rule.MvPListParser;
import com.renvozo.media.editor.rule.VideoRule;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.media.editor.widget.CameraVideoType;
import com.renvozo.myxj.util.NullSafeUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

/**
 * 视频播放页的 MV 选择监听
 */
class VideoPlayerSelectListener implements MusicVideoSelectListener {

    final VideoPlayerActivity activity;

    VideoPlayerSelectListener(final VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMusicVideoSelected(MusicVideoBean musicVideo, int position,boolean is_local) {

        if(musicVideo != null && activity.ruleList != null && !activity.ruleList.isEmpty()){
            // The id is unboxed with 1000 as its default and is used both for the rule lookup and
            // later as filterId.
            long id = NullSafeUtil.unboxLongOrDefault(musicVideo.getId(),1000);
            activity.currentRule = activity.findRuleById(id);
            // When there is no rule for this id, nothing is changed and playback is not restarted.
            if(activity.currentRule == null){
                return;
            }
            //非本地效果需要用 plist 配置更新 videoRule
            if(!NullSafeUtil.unboxBooleanOrDefault(musicVideo.getIs_local(),false)){
                // Only rules of type 0 take plist settings; other types keep the rule found by id.
                if(activity.currentRule.getRuleType() == 0) {

                    InputStream in = null;
                    String plistConfig = musicVideo.getMv_plist();
                    // A null or empty plist leaves in as null, which skips the parsing and also
                    // the recommended-music step below.
                    if (plistConfig != null && plistConfig.length() > 0) {
                        in = new ByteArrayInputStream(plistConfig.getBytes());
                    }

                    if (in != null) {
                        try {

                            MvPList ret = new MvPListParser().getParseResult(in);
                            if(ret != null){
                                List<MvPList.MvDict> pr = ret.getDictsList();
                                if (pr != null && !pr.isEmpty()) {

                                    // Only the first dict is used. The rule built from it
                                    // replaces, at the same index, the first list entry whose
                                    // ruleId matches, and it becomes currentRule even when no
                                    // entry matches.
                                    MvPList.MvDict dict = pr.get(0);
                                    VideoRule videoRule = MvPList.parsePlistDicts(dict, true);

                                    int idx = 0;
                                    int size = activity.ruleList.size();
                                    for(idx = 0; idx < size; ++idx){
                                        VideoRule rule = activity.ruleList.get(idx);
                                        if(rule.ruleId != null && rule.ruleId.equals(videoRule.ruleId)){
                                            activity.ruleList.remove(idx);
                                            activity.ruleList.add(idx, videoRule);
                                            break;
                                        }
                                    }

                                    activity.currentRule = videoRule;
                                }
                            }

                            // Recommended songs for this id are looked up with 0 when the default
                            // video type is the 10-second mode and 1 otherwise, and are appended
                            // to the list; getRandomMusic then supplies bgMusicObject.
                            musicVideo.recommendMusicList.addAll(MusicDbManager.findMusics(NullSafeUtil.unboxLongOrDefault(musicVideo.getId(),0),
                                SettingPreferences.getDefaultVideoType() == CameraVideoType.MODE_VIDEO_10s.getValue() ? 0 : 1));
                            musicVideo.bgMusicObject = musicVideo.getRandomMusic();

                        } catch (final ParserConfigurationException e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed on every path, including a parser configuration
                            // error.
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            // These settings run for local and non-local items alike, on whichever rule ended up
            // as currentRule.
            activity.currentRule.SetMeiYanLevel(activity.beautyLevel);
            activity.currentRule.SetDataAndTime();
            // A watermark, when present, is marked as used, and its file paths are passed to the
            // rule with 0 as the second argument.
            if(musicVideo.waterMarker != null){
                musicVideo.waterMarker.isUsed = true;
                activity.currentRule.SetWaterMarkPaths(musicVideo.waterMarker.wmFilesArray, 0);
            }

            activity.hasChangeFilter = true;
            activity.filterId = id;
            // Id 0, which the adapter shows as no effect, is not passed to setRunAppTime.
            if(activity.filterId != 0) {
                SettingPreferences.getInstance().setRunAppTime(activity.filterId);
            }
            activity.musicVideoBean = musicVideo;

            // The play button is hidden before playback restarts with the new rule.
            activity.playButton.setVisibility(View.GONE);
            activity.restartPlayback();
        }else{
          Debug.logError("VideoPlayerActivity","rule list is empty");
        }
    }
}

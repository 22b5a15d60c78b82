/*
 * Plays a recorded video, lets the user pick an MV rule and background music, and hands the choice
 * to VideoSaveActivity. onCreate reads the path, break points and any saved VideoRuleRecord from
 * the intent, wires the buttons, adds the MV list and starts a background load that fills dictList
 * and posts to loadHandler. loadHandler builds ruleList, which findRuleById and matches search.
 * The package-private fields hold the current choice for the VideoPlayerSelectListener built with
 * this activity, and saveVideo packs them into a record.
 */
package com.renvozo.media.editor;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.VideoView;

import com.renvozo.media.editor.rule.MvPList;
import com.renvozo.media.editor.rule.VideoRule;
import com.renvozo.media.editor.rule.VideoRuleRecord;
import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.myxj.media.editor.VideoRestoreHelper;
import com.renvozo.myxj.media.editor.adapter.CachePaths;
import com.renvozo.myxj.media.music.MusicCenterActivity;
import com.renvozo.myxj.media.mv.MusicVideoCenterActivity;
import com.renvozo.myxj.util.NullSafeUtil;
import com.renvozo.mv.core.SimpleMVActivity;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频预览编辑页：播放录好的视频，用 MusicVideoListFragment 选择 MV 模板，可换背景音乐，
 * 保存时交给 VideoSaveActivity。
 * The MV templates are rendered by the native player, which is not part of this screen: it plays
 * the recorded file as it is.
 */
public class VideoPlayerActivity extends SimpleMVActivity implements MusicVideoFilter, View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * The request code that links the MusicCenterActivity result back in onActivityResult.
     */
    private static final int REQUEST_MUSIC = 1;

    /**
     * Empty until loadHandler runs. Before then findRuleById returns null, so matches returns true
     * for every MV.
     */
    ArrayList<VideoRule> ruleList = new ArrayList<VideoRule>();
    VideoRule currentRule;
    int beautyLevel;
    /**
     * True when the output must be made again. It is set for a fresh recording and after a music
     * change, and it is false when the page reopens with a record.
     */
    boolean hasChangeFilter;
    /**
     * The id of the selected rule. It is 0 unless a record supplies it, and it is compared with
     * ruleId strings.
     */
    long filterId;
    MusicVideoBean musicVideoBean;
    View playButton;

    private VideoView videoView;
    private String videoPath;
    private long[] breakPoints;
    /**
     * Set once the VideoView reports prepared; isReady exposes it.
     */
    private boolean ready;
    /**
     * Filled by the background load and read by loadHandler on the UI thread.
     */
    private final ArrayList<MvPList.MvDict> dictList = new ArrayList<MvPList.MvDict>();
    private MusicVideoListFragment musicVideoFragment;

    /**
     * Builds one rule per parsed MV plist, plus the two built-in entries (原图 0, 美颜 1000), once
     * MusicVideoListFragment has loaded the list.
     */
    private final Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ruleList.add(createLocalRule(0L));
            // The two local rules carry only an id so findRuleById can find 0 and 1000. Being
            // added first, they win over any plist rule with the same id.
            ruleList.add(createLocalRule(1000L));
            for (MvPList.MvDict dict : dictList) {
                // A dict that does not parse gives null and is skipped.
                VideoRule rule = MvPList.parsePlistDicts(dict, true);
                if (rule != null) {
                    ruleList.add(rule);
                }
            }
            // Guarded because the list's recyclerView may still be null when the load finishes.
            if (musicVideoFragment.recyclerView != null) {
                musicVideoFragment.selectMusic(filterId);
            }
            musicVideoFragment.setClickable(true);
        }
    };

    private static VideoRule createLocalRule(long id) {
        VideoRule rule = new VideoRule();
        // ruleId is a string, so lookups compare decimal text: 1000 becomes "1000".
        rule.ruleId = String.valueOf(id);
        return rule;
    }

    boolean isReady() {
        return ready;
    }

    /**
     * A plist id may keep a trailing comma (see MvPList.parsePlistDicts), which is ignored here.
     */
    VideoRule findRuleById(long id) {
        String key = String.valueOf(id);
        for (VideoRule rule : ruleList) {
            // Removing every comma and trimming spaces lets "1000," or " 1000" match 1000, and
            // "1,000" matches too. The first match in list order wins.
            if (rule.ruleId != null && rule.ruleId.replace(",", "").trim().equals(key)) {
                return rule;
            }
        }
        return null;
    }

    void restartPlayback() {
        // Always plays from the start, both on prepare and when the button is tapped.
        playButton.setVisibility(View.GONE);
        videoView.seekTo(0);
        videoView.start();
    }

    /**
     * An MV can be used when every material file its rule needs is in the material folder.
     */
    @Override
    public boolean matches(MusicVideoBean musicVideo) {
        // An id with no rule, or a rule with no material list, counts as usable. Otherwise every
        // listed file must exist in the material folder.
        VideoRule rule = findRuleById(NullSafeUtil.unboxLongOrDefault(musicVideo.getId(), 1000));
        if (rule != null && rule.getNeedSucaiList() != null) {
            for (String name : rule.getNeedSucaiList()) {
                if (!new File(CachePaths.getVideoSucaiDir(), name).exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_video_play);
        Intent intent = getIntent();
        // "path" takes priority when both extras are set.
        videoPath = intent.getStringExtra("path");
        if (videoPath == null) {
            videoPath = intent.getStringExtra("EXTRA_VIDEO_PATH");
        }
        breakPoints = intent.getLongArrayExtra("breakPoints");
        beautyLevel = intent.getIntExtra("beauty_level", 4);
        // Coming back from the save page the video is already saved until another MV is chosen.
        VideoRuleRecord record = (VideoRuleRecord) intent.getSerializableExtra("VideoRuleRecord");
        hasChangeFilter = record == null;
        if (record != null) {
            // filterId is set before newInstance below, so the list opens on the saved MV.
            filterId = record.mCurFilterId;
            // The record's break points replace any that came in the intent.
            breakPoints = record.breakPoints;
        }

        videoView = (VideoView) findViewById(R.id.video_player_view);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        // Preparation runs asynchronously, and playback starts only in onPrepared.
        videoView.setVideoPath(videoPath);
        playButton = findViewById(R.id.btn_video_play);
        playButton.setOnClickListener(this);
        findViewById(R.id.btn_video_back).setOnClickListener(this);
        findViewById(R.id.btn_video_save).setOnClickListener(this);
        findViewById(R.id.btn_video_music).setOnClickListener(this);
        findViewById(R.id.btn_video_more_mv).setOnClickListener(this);

        musicVideoFragment = MusicVideoListFragment.newInstance(filterId);
        musicVideoFragment.setListener(new VideoPlayerSelectListener(this));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container_mv_list, musicVideoFragment, MusicVideoListFragment.TAG)
                .commit();
        // The MV list and watermark order from the intent go to the loader, which fills dictList
        // and then messages loadHandler.
        MusicVideoListFragment.loadInBackground(this, loadHandler, dictList,
                (ArrayList<MusicVideoBean>) intent.getSerializableExtra("EXTRA_MV_LIST"),
                intent.getIntegerArrayListExtra("EXTRA_MV_WATER_MARKER"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A restart after a crash comes back to this page.
        VideoRestoreHelper.markVideoPlayerRestore();
        // The save dialog only covers the hand-over to the save page.
        if (isLoadingViewShowing()) {
            removeLoadingView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        // After a pause, the button's tap restarts from 0 rather than resuming.
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages keeps loadHandler from touching the fragment after destroy.
        // Each rule's Relese is then called.
        loadHandler.removeCallbacksAndMessages(null);
        for (VideoRule rule : ruleList) {
            rule.Relese();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        ready = true;
        restartPlayback();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback does not loop, so the button is shown again for a replay.
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_video_play:
                restartPlayback();
                break;
            case R.id.btn_video_back:
                finish();
                break;
            case R.id.btn_video_save:
                saveVideo();
                break;
            case R.id.btn_video_music:
                Intent music = new Intent(this, MusicCenterActivity.class);
                // The current MV id and any music already chosen are sent to the music page.
                music.putExtra("ARG_MV_ID", filterId);
                if (musicVideoBean != null) {
                    music.putExtra("ARG_SELECTED_MUSIC", musicVideoBean.bgMusicObject);
                }
                startActivityForResult(music, REQUEST_MUSIC);
                break;
            case R.id.btn_video_more_mv:
                startActivity(new Intent(this, MusicVideoCenterActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no bean chosen yet, the music attaches to the bean for filterId. If that lookup
        // gives null, the next block is skipped and the pick is dropped.
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK && data != null && musicVideoBean == null) {
            // No MV was picked: the music goes with the one shown as chosen.
            musicVideoBean = MusicVideoListFragment.findMusicVideo(filterId);
        }
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK && data != null && musicVideoBean != null) {
            musicVideoBean.bgMusicObject = (Music) data.getSerializableExtra("RESULT_SELECTED_MUSIC");
            // A new track makes the earlier output stale, so the flag is raised and playback
            // restarts.
            hasChangeFilter = true;
            restartPlayback();
        }
    }

    @Override
    protected Fragment CreateLoadingFragment(boolean saving) {
        // Builds the loading dialog as a VideoPlayerDialogFragment and passes the saving flag
        // through.
        return VideoPlayerDialogFragment.newInstance(saving);
    }

    private void saveVideo() {
        videoView.pause();
        // The loading view stays up until onResume removes it after the user comes back.
        showLoadingView(R.id.fl_container_dialog, true);

        VideoRuleRecord record = new VideoRuleRecord();
        record.mCurFilterId = filterId;
        if (musicVideoBean != null && musicVideoBean.bgMusicObject != null) {
            // mCurMusicId keeps its default when no music was picked.
            record.mCurMusicId = musicVideoBean.bgMusicObject.getId();
        }
        record.breakPoints = breakPoints;
        record.originalVideoPath = videoPath;

        Intent intent = new Intent(this, VideoSaveActivity.class);
        intent.putExtra("VideoRuleRecord", record);
        intent.putExtra("EXTRA_VIDEO_PATH", videoPath);
        intent.putExtra("EXTRA_HAS_CHANGE_FILTER", hasChangeFilter);
        intent.putExtra("beauty_level", beautyLevel);
        intent.putExtra("FILTER_STATIC_ID", String.valueOf(filterId));
        // Read from static fields of MusicVideoListFragment at the moment of saving.
        intent.putExtra("EXTRA_MV_LIST", MusicVideoListFragment.musicVideos);
        intent.putIntegerArrayListExtra("EXTRA_MV_WATER_MARKER", MusicVideoListFragment.wmOrder);
        intent.putExtra("EXTRA_FROM_MYXJ_VIDEO_PLAY", true);
        // isFromGuide is forwarded unchanged from this page's own intent.
        intent.putExtra("isFromGuide", getIntent().getBooleanExtra("isFromGuide", false));
        startActivity(intent);
    }
}

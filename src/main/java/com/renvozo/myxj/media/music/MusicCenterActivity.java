/*
 * Screen for choosing background music for a video. Styles come from the local database or else a
 * server, and are shown as tabs over a ViewPager of MusicListFragment pages. Tracks are previewed
 * in a StatefulMediaPlayer, and the chosen Music is returned as the activity result. Server
 * outcomes arrive as EventBus events handled on the main thread, while choices and play states are
 * posted out as CachedMusicItem and LocalMusicItem events. selectedMusic holds the choice, with
 * null meaning no music as mirrored by the checkbox, and playingMusic holds the track in the
 * player.
 */
package com.renvozo.myxj.media.music;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.net.HttpFactory;
import com.renvozo.library.net.HttpNetClient;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.net.NetworkUtils;
import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicStyle;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.media.editor.adapter.CachePaths;
import com.renvozo.myxj.media.editor.widget.CameraVideoType;
import com.renvozo.myxj.media.music.adapter.MusicStylePagerAdapter;
import com.renvozo.myxj.media.music.callback.MusicListCallback;
import com.renvozo.myxj.media.music.callback.StyleListCallback;
import com.renvozo.myxj.media.music.model.CachedMusicItem;
import com.renvozo.myxj.media.music.model.LocalMusicItem;
import com.renvozo.myxj.media.music.model.StyleIdEvent;
import com.renvozo.myxj.media.music.model.StyleListEvent;
import com.renvozo.myxj.media.music.player.PlayerListener;
import com.renvozo.myxj.media.music.player.StatefulMediaPlayer;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.renvozo.widget.dialog.ToastUtils;
import com.renvozo.widget.viewpagerindicator.TabPageIndicator;
import com.myetueutu.meiamera.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 音乐中心
 */
public class MusicCenterActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        com.renvozo.myxj.media.music.MusicListCallback, PlayerListener {
    public static final String TAG = MusicCenterActivity.class.getName();

    /**
     * 主显示区域的布局
     */
    private LinearLayout layoutMain;

    // 点击重新加载
    private TextView emptyText;

    private TabPageIndicator styleIndicator;       // 音乐风格页页签

    private ViewPager viewPager;                                // 音乐风格页

    private MusicStylePagerAdapter styleAdapter;                // 音乐风格页页适配器

    private CheckBox noMusicCheckBox;                           // 无音乐复选框

    private Dialog networkDialog;                             // 网络Dialog

    private Dialog loadingDialog;

    private Music selectedMusic;                         // 选中的音乐

    private Music playingMusic;                          // 正在播放的音乐

    private long mvId;                                      // 当前所选MV的ID

    /**
     * 0 when the default video type is the 10s mode, otherwise 1; compared with each Music's type
     * in isMusicOfType.
     */
    private int videoMode;                                      // 视频模式。

    /**
     * Created in onCreate and released and set to null in onDestroy; its state changes come back
     * through onStateChanged.
     */
    private StatefulMediaPlayer player;
    /**
     * Written in onStop and read in onStart; false before the first stop.
     */
    private boolean resumeOnStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_center);

        // Must run before restoreState, which filters the incoming music by this mode.
        videoMode = SettingPreferences.getDefaultVideoType() == CameraVideoType.MODE_VIDEO_10s.getValue() ?
                0 : 1;
        restoreState(savedInstanceState);

        // Enables the two onEventMainThread handlers; onDestroy unregisters.
        EventBus.getDefault().register(this);

        player = new StatefulMediaPlayer();
        player.addListener(this);

        // 初始化视图
        initViews();

        // 加载风格列表
        loadMusicStyles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // stopPlayback inside posts a final stopped state before the listener is removed.
        releasePlayer();
        playingMusic = null;
    }

    /**
     * 恢复状态
     */
    private void restoreState(Bundle savedInstanceState) {
        // A saved bundle wins over the launch intent, and only the intent's music is filtered by
        // video mode.
        if (savedInstanceState != null) {
            mvId = savedInstanceState.getLong("SAVE_MV_ID", 0L);
            Serializable serializable = savedInstanceState.getSerializable("SAVE_SELECTED_MUSIC");
            if (serializable != null && serializable instanceof Music) {
                this.selectedMusic = (Music) serializable;
            }
        } else {
            mvId = getIntent().getLongExtra("ARG_MV_ID", 0L);
            Serializable serializable = getIntent().getSerializableExtra("ARG_SELECTED_MUSIC");
            if (serializable != null && serializable instanceof Music) {
                this.selectedMusic = (Music) serializable;
            }

            // Example: videoMode 0 and a music type of 1 drop the selection, so initViews later
            // checks the no-music box.
            if (!isMusicOfType(this.selectedMusic, videoMode)) {
                this.selectedMusic = null;
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        layoutMain = (LinearLayout) findViewById(R.id.ll_main);
        emptyText = (TextView) findViewById(R.id.txt_empty);

        LinearLayout layoutEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        RelativeLayout rlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);

        layoutEmpty.setBackgroundColor(Color.WHITE);
        layoutMain.setBackgroundColor(Color.WHITE);
        rlTopBar.setBackgroundColor(getResources().getColor(R.color.camera_bottom_bg));

        this.styleIndicator = (TabPageIndicator) findViewById(R.id.tpi_music_style);
        // The adapter takes mvId, selectedMusic and videoMode at construction, so restoreState
        // must have run first.
        this.styleAdapter = new MusicStylePagerAdapter(getSupportFragmentManager(),
                mvId, selectedMusic, videoMode);

        this.viewPager = (ViewPager) findViewById(R.id.vp_music_styles);
        viewPager.setAdapter(styleAdapter);
        styleIndicator.setViewPager(viewPager);
        styleIndicator.setOnPageChangeListener(this);

        noMusicCheckBox = (CheckBox) findViewById(R.id.cbx_no_music);
        // The listener is attached before setChecked, so a change to checked here runs
        // onCheckedChanged, which disables the box and posts a null selection.
        noMusicCheckBox.setOnCheckedChangeListener(this);

        if (selectedMusic == null) {
            noMusicCheckBox.setChecked(true);
        } else {
            noMusicCheckBox.setChecked(false);
        }

        ((Button) findViewById(R.id.btn_finish)).setOnClickListener(this);
        layoutEmpty.setOnClickListener(this);
    }

    @Override
    public boolean checkNetwork(boolean showDialog) {
        // Callers pass whether the adapter already holds styles, so the dialog appears only when
        // there is content to keep; otherwise the caller shows its own failure view.
        if (!NetworkUtils.isConnected(MusicCenterActivity.this)) {
            if (showDialog) {
                showNetworkDialog();
            }
            return false;
        }

        return true;
    }

    @Override
    public void showLoadingDialog() {
        // Built once and reused; showing is skipped when already visible, so repeated calls add no
        // second dialog.
        if (this.loadingDialog == null) {
            this.loadingDialog = new ProgressDialog2(MusicCenterActivity.this);
            this.loadingDialog.setCancelable(true);
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (styleAdapter != null && viewPager != null) {
            // A position with no style does nothing; for a MusicListFragment page the style list
            // is requested and then statistics are loaded.
            MusicStyle style = styleAdapter.getStyle(position);
            if (style != null) {
                Fragment selectedFragment = styleAdapter.getItem(position);
                if (selectedFragment != null && selectedFragment instanceof MusicListFragment) {
                    MusicListFragment fragment = (MusicListFragment) selectedFragment;
                    loadStyleFragment(fragment, style);
                    fragment.loadStatistics();
                }
            }
        }
    }

    /**
     * 显示网络设置对话框
     */
    private void showNetworkDialog() {
        // The first call builds and shows the dialog; later calls only reshow it when hidden.
        if (networkDialog == null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(MusicCenterActivity.this);
            builder.setMessage(R.string.network__confirm_network);
            builder.setPositiveButton(R.string.setting__alert_know, null);
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(false);
            networkDialog = builder.create();
            networkDialog.show();
        } else if (!networkDialog.isShowing()) {
            networkDialog.show();
        }
    }

    /**
     * 取消载入进度
     */
    private void dismissLoadingDialog() {
        // Skipped while the activity is finishing, and any exception from dismiss is logged
        // instead of thrown.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                Debug.logException(e);
            }
        }
    }

    /**
     * 加载风格列表。优先从数据库加载，如果没有，则从网络加载。
     */
    private void loadMusicStyles() {
        showLoading();

        // 优先从数据库加载音乐风格列表
        List<MusicStyle> dbStyles = MusicDbManager.getMusicStyles();
        // 如果从数据库加载成功
        if (dbStyles != null && !dbStyles.isEmpty()) {
            // The same four steps run in onEventMainThread when the server list arrives.
            styleAdapter.setStyles(dbStyles);
            styleIndicator.notifyDataSetChanged();
            selectStyleTab();
            showContent();

            Debug.info(TAG, "成功从数据库加载曲风列表。");
        } else {
            // 检测网络
            if (!checkNetwork(styleAdapter != null && styleAdapter.getCount() != 0)) {
                showLoadFailed();
                return;
            }

            // 尝试从服务器端加载音乐列表
            String url = null;
            // The test flag selects the test endpoint.
            if (ApplicationConfigure.isForTest) {
                url = "http://api-test.camera.example/sucai/json/v1/android/music/styleList_test.json";
            } else {
                url = "http://api.camera.example/sucai/json/v1/android/music/styleList.json";
            }

            HttpNetClient hc = HttpFactory.getGetter();
            // Connect and read each time out after 3000 ms.
            hc.setConnectTimeout(3000);
            hc.setReadTimeout(3000);
            hc.getString(getApplicationContext(), url, new StyleListCallback());

            Debug.info(TAG, "无法从数据库加载曲风列表，尝试从服务器加载。");
        }
    }

    private void showLoadFailed() {
        if (layoutMain != null && emptyText != null) {
            // 隐藏主布局，显示空布局
            layoutMain.setVisibility(View.GONE);

            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // intrinsic size first.
            Drawable imgError = getResources()
                    .getDrawable(R.drawable.home__drawable_btn_error_network);
            if (imgError != null) {
                imgError.setBounds(0, 0, imgError.getIntrinsicWidth(),
                        imgError.getIntrinsicHeight());
                emptyText.setCompoundDrawables(null, imgError, null, null);
            }
            emptyText.setText(R.string.video__music_load_fail);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        if (layoutMain != null && emptyText != null) {
            // Clears the error icon left by showLoadFailed but leaves visibility alone, so the
            // empty view stays visible while a retry loads.
            emptyText.setCompoundDrawables(null, null, null, null);
            emptyText.setText(R.string.video__loading);
        }
    }

    private void showContent() {
        if (layoutMain != null && emptyText != null) {
            layoutMain.setVisibility(View.VISIBLE);
            emptyText.setText(null);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * 从服务器加载风格列表完成
     */
    public void onEventMainThread(StyleListEvent event) {
        // A null event is ignored; a failed one swaps in the failure view.
        if (event != null) {
            if (event.isSuccess()) {
                List<MusicStyle> styles = event.getStyles();
                styleAdapter.setStyles(styles);
                styleIndicator.notifyDataSetChanged();
                selectStyleTab();
                showContent();
            } else {
                showLoadFailed();
            }
        }
    }

    /**
     * 选择“曲风”页签并切换。
     */
    private void selectStyleTab() {
        // Without a selected music the first tab is loaded.
        if (styleAdapter != null && selectedMusic != null && styleIndicator != null) {
            int index = styleAdapter.indexOfStyle(selectedMusic.getStyle_id());
            // ViewPager does not report reselecting the current page, so index 0 is loaded by
            // calling onPageSelected directly.
            if (index == 0) {
                onPageSelected(0);
            } else {
                styleIndicator.setCurrentItem(index);
            }
        } else {
            onPageSelected(0);
        }
    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * 歌曲选择
     * <p/>
     * 记录选中歌曲并播放
     */
    @Override
    public void onMusicSelected(Music music) {
        if (music != null) {
            // 更新“无音乐”并通知外面缓存。
            selectedMusic = music;
            postMusicSelected(selectedMusic);

            noMusicCheckBox.setChecked(false);
            noMusicCheckBox.setEnabled(true);

            // 播放音乐
            String playPath = CachePaths.getMusicPath(String.valueOf(music.getId()));
            playMusic(music, playPath, false);
        }
    }

    @Override
    public void onMusicDownloadRequest(Music music) {
        if (music != null) {
            // Plays from the music's own path, and passing true makes switchMusic check the
            // network first.
            playMusic(music, music.getMusic_path(), true);
        }
    }

    @Override
    public void onStyleSelected(MusicStyle style) {
        if (style != null) {
            // 向服务器请求指定风格的音乐列表
            String url = style.getUrl();

            Debug.info(TAG, "从网络上加载" + style.getStyleName() + "的音乐。");
            HttpNetClient hc = HttpFactory.getGetter();
            hc.setConnectTimeout(3000);
            hc.setReadTimeout(3000);
            // The request is tagged with the style id so the response can be matched to its page.
            hc.getString(getApplicationContext(), url,
                    new MusicListCallback(style.getId().longValue()));
        }
    }

    public void onEventMainThread(StyleIdEvent event) {
        if (event != null) {
            // Closes the loading dialog opened in loadStyleFragment; the event's content is not
            // read.
            dismissLoadingDialog();
        }
    }

    @Override
    public void onStateChanged(StatefulMediaPlayer.State state) {
        // INITIALIZED and PREPARED go through resumePlayback, which sets state 0. A completed track
        // goes through pausePlayback.
        switch (state) {
            case INITIALIZED:
            case PREPARED:
                resumePlayback();
                break;
            case PLAYBACK_COMPLETED:
                pausePlayback();
                break;
            case ERROR:
                // stopPlayback marks the track stopped and clears playingMusic, so the next tap
                // starts it fresh.
                ToastUtils.showToast(R.string.video__online_listening_error);
                stopPlayback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking acts here. Disabling the box keeps the user from unchecking it, and it is
        // unchecked and enabled again only in onMusicSelected.
        if (isChecked) {
            noMusicCheckBox.setEnabled(false);

            selectedMusic = null;
            postMusicSelected(selectedMusic);

            stopPlayback();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // 设置返回数据
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // A null selectedMusic is returned when no music was chosen.
                bundle.putSerializable("RESULT_SELECTED_MUSIC", selectedMusic);
                data.putExtras(bundle);
                setResult(RESULT_OK, data);

                finish();
                break;
            case R.id.ll_empty:// 重新加载风格列表
                loadMusicStyles();
                break;
        }
    }

    private void loadStyleFragment(MusicListFragment fragment, MusicStyle style) {
        // Loads only while the fragment allows loading, and further loading in the fragment is
        // turned off first.
        if (fragment != null && fragment.isLoadAllowed()) {
            fragment.setLoadAllowed(false);
        } else {
            return;
        }

        // Here the fragment's load flag is already off, so returning offline means a later
        // onPageSelected skips it unless the fragment turns the flag back on.
        if (fragment.isAdded()) {
            // 如果网络不可用
            if (!checkNetwork(styleAdapter != null && styleAdapter.getCount() != 0)) {
                return;
            }

            showLoadingDialog();
            onStyleSelected(style);
        } else {
            // A fragment that is not yet added only marks a reload for its next view.
            fragment.markPendingReload();
        }
    }

    private boolean isMusicOfType(Music music, int videoMode) {
        // The type is null-checked before unboxing for ==; example: type 1 with videoMode 1 gives
        // true, and a null music gives false.
        return music != null && music.getMusic_type() != null
                && music.getMusic_type() == videoMode;
    }

    /**
     * 播放一首新歌。
     */
    private void switchMusic(Music music, String fromUri, boolean ignoreOffset) {
        // Only the streaming path checks the network; cached files play offline.
        if (ignoreOffset && !checkNetwork(styleAdapter != null && styleAdapter.getCount() != 0)) {
            return;
        }

        // Stopping first posts the stopped state for the old track before playingMusic is
        // replaced.
        stopPlayback();
        startPlayback(music, fromUri);
    }

    private void playMusic(Music music, String fromUri, boolean ignoreOffset) {
        // 如果当前已是这首歌
        if (playingMusic != null && music.getId() == playingMusic.getId()) {
            togglePlayback();
            return;
        }

        switchMusic(music, fromUri, ignoreOffset);
    }

    /**
     * 开始播放
     */
    private void startPlayback(Music music, String fromUri) {
        if (music != null && fromUri != null && !fromUri.isEmpty()) {
            // Set before preparing so the INITIALIZED and PREPARED callbacks find it in
            // resumePlayback; a null or empty path leaves nothing playing.
            playingMusic = music;

            // The player is called in this order: reset, then setDataSource, then prepareAsync.
            player.reset();
            player.setDataSource(fromUri);
            player.prepareAsync();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // Does nothing when no track is loaded.
        if (playingMusic != null && player != null) {
            player.stop();
            // Play states used here: 0 after resumePlayback, 1 after pausePlayback, 2 after stop.
            // Each change is posted as a LocalMusicItem.
            playingMusic.setPlayState(2);

            postPlayStateChanged(playingMusic);
            playingMusic = null;
        }
    }

    /**
     * 切换播放状态
     */
    private void togglePlayback() {
        // When the player reports busy, a tap stops the track rather than pausing it.
        if (player.isBusy()) {
            stopPlayback();
        } else {
            if (player.isPlaying()) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        }
    }

    /**
     * 恢复播放
     */
    private void resumePlayback() {
        // Also reached from state callbacks and onStart; the posted LocalMusicItem carries play
        // state 0.
        if (playingMusic != null && player != null) {
            player.start();

            playingMusic.setPlayState(0);
            postPlayStateChanged(playingMusic);
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // Also run by onStop and on track completion; it posts play state 1 whenever a track is
        // loaded.
        if (playingMusic != null && player != null) {
            player.pause();

            playingMusic.setPlayState(1);
            postPlayStateChanged(playingMusic);
        }
    }

    /**
     * 保存当前状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match those read in restoreState.
        outState.putLong("SAVE_MV_ID", mvId);
        outState.putSerializable("SAVE_SELECTED_MUSIC", selectedMusic);
        super.onSaveInstanceState(outState);
    }

    /**
     * 发送事件通知缓存所选音乐。
     */
    private void postMusicSelected(Music music) {
        // A null music is posted when "no music" is chosen.
        EventBus.getDefault().post(new CachedMusicItem(music));
    }

    /**
     * 发送播放状态变化事件。
     */
    private void postPlayStateChanged(Music music) {
        EventBus.getDefault().post(new LocalMusicItem(music));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes only what was playing when the activity last stopped.
        if (resumeOnStart) {
            resumePlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records whether playback was running, so onStart can act on it after pausePlayback runs
        // here.
        resumeOnStart = player.isPlaying();
        pausePlayback();
    }

    private void releasePlayer() {
        // After this, player is null, which the null checks in stopPlayback, resumePlayback and
        // pausePlayback rely on.
        if (player != null) {
            stopPlayback();
            player.removeListener(this);
            player.release();
            player = null;
        }
    }
}

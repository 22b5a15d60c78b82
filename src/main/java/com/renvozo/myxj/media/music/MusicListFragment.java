/*
 * Shows one music style's tracks as an always-expanded grouped list, backed by the database and
 * EventBus. onCreate reads the style, MV id and selected music from saved state or arguments,
 * registers on EventBus and creates a single-thread executor. onCreateView then either asks the
 * host to reload the style or runs MusicLoadTask, which queries the database off the main thread
 * and posts a StyleMusicsEvent back. The main-thread event handlers fill the adapter and update
 * download progress and the playing track. A matching StyleIdEvent triggers a fresh database load
 * and a MusicStatTask run. The host activity handles network checks and selection through
 * MusicListCallback, and downloads are queued with DownloadManager2.
 */
package com.renvozo.myxj.media.music;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.library.util.net.NetworkUtils;
import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicStyle;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.FlurryFragment;
import com.renvozo.myxj.media.editor.widget.CameraVideoType;
import com.renvozo.myxj.media.music.adapter.MusicActionListener;
import com.renvozo.myxj.media.music.adapter.MusicExpandableAdapter;
import com.renvozo.myxj.media.music.adapter.MusicGroup;
import com.renvozo.myxj.media.music.model.CachedMusicItem;
import com.renvozo.myxj.media.music.model.DownloadableMusic;
import com.renvozo.myxj.media.music.model.LocalMusicItem;
import com.renvozo.myxj.media.music.model.PendingMusicItem;
import com.renvozo.myxj.media.music.model.StyleIdEvent;
import com.renvozo.myxj.media.music.model.StyleMusicsEvent;
import com.renvozo.myxj.util.NullSafeUtil;
import com.renvozo.myxj.util.download.DownloadManager2;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.stats.MvMusicStatistics;
import com.myetueutu.meiamera.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MusicListFragment extends FlurryFragment
        implements View.OnClickListener, ExpandableListView.OnGroupClickListener, MusicActionListener {
    /**
     * These argument keys are written by newInstance and read in onCreate only when there is no
     * saved instance state.
     */
    private static final String ARG_MUSIC_STYLE = "ARG_MUSIC_STYLE";
    private static final String ARG_MV_ID = "ARG_MV_ID";
    private static final String ARG_SELECTED_MUSIC = "ARG_SELECTED_MUSIC";
    private static final String ARG_MUSIC_TYPE = "ARG_MUSIC_TYPE";
    /**
     * These keys hold the same values across recreation and take priority over the arguments.
     */
    private static final String SAVE_MUSIC_STYLE = "SAVE_MUSIC_STYLE";
    private static final String SAVE_MV_ID = "SAVE_MV_ID";
    private static final String SAVE_SELECTED_MUSIC = "SAVE_SELECTED_MUSIC";
    /**
     * MusicLoadTask and MusicStatTask also log under this tag.
     */
    static final String TAG = MusicListFragment.class.getName();

    private MusicListCallback listener;
    private TextView emptyText;
    private ExpandableListView musicListView;
    private MusicExpandableAdapter adapter;
    /**
     * The executor is a one-thread pool created in onCreate and shut down and nulled in onDestroy,
     * so loads and stat runs execute one at a time. Load requests outside that span are ignored.
     */
    private Executor executor;
    /**
     * This is set when a StyleIdEvent for this style arrives; loadStatistics does nothing until
     * then.
     */
    private boolean loaded = false;
    /**
     * This is reset to true by every onCreateView. While it is true, an empty result hides the
     * hint instead of showing the failure message.
     */
    private boolean firstLoad = true;
    private Music selectedMusic;
    /**
     * This is true from loadMusicFromDb until a StyleMusicsEvent for this style arrives; meanwhile
     * downloads and the failure hint are blocked.
     */
    private boolean loading = false;
    /**
     * This is checked before downloads and the failure hint and cleared on each matching
     * StyleIdEvent.
     */
    private boolean hasError = false;
    /**
     * These fields are package-private so MusicLoadTask and MusicStatTask can read musicStyle,
     * mvId and musicType from the worker thread.
     */
    MusicStyle musicStyle;
    long mvId;
    /**
     * onCreate overwrites this from the default video type setting, and both database queries
     * receive it.
     */
    int musicType = 0;//0：10秒视频模式；1：其他模式
    /**
     * Only read back by isLoadAllowed; nothing in this class checks it before loading.
     */
    private boolean loadAllowed = true;
    /**
     * Set by markPendingReload; the next onCreateView asks the host to reload the style instead of
     * reading the database.
     */
    private boolean pendingReload = false;

    /**
     * The style, MV id and selected music stored here are read back in onCreate when there is no
     * saved state.
     */
    public static MusicListFragment newInstance(MusicStyle style, long mvId, Music selectedMusic, int videoType) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MUSIC_STYLE, style);
        args.putLong(ARG_MV_ID, mvId);
        args.putSerializable(ARG_SELECTED_MUSIC, selectedMusic);
        args.putInt(ARG_MUSIC_TYPE, videoType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * MusicLoadTask calls this on the worker thread; EventBus then delivers the event to
     * onEventMainThread(StyleMusicsEvent) on the main thread.
     */
    void postMusicList(StyleMusicsEvent event) {
        EventBus.getDefault().post(event);
    }

    private void startDownload(Music music) {
        downloadMusic(music);
    }

    /**
     * This is used when not on Wi-Fi. The positive button gets a MusicClickListener built from
     * this fragment and the track, and cancel only dismisses. Nothing happens once the fragment is
     * detached.
     */
    private void showDownloadDialog(final Music music) {
        if (getActivity() == null) {
            return;
        }
        AlertDialogBuilder dialog = new AlertDialogBuilder(getActivity());
        dialog.setMessage(R.string.video__alert_download_music_in_mobile);
        dialog.setPositiveButton(R.string.common__download, new MusicClickListener(this, music));
        dialog.setNegativeButton(R.string.common__cancel, null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.create().show();
    }

    /**
     * Every registered fragment receives every event, so this filters out events for tracks of
     * other styles.
     */
    private boolean isCurrentStyleMusic(Music music) {
        return music != null && musicStyle != null && music.getStyle_id() == musicStyle.getId();
    }

    private boolean isListReady() {
        return adapter != null && musicListView != null;
    }

    private void showLoading() {
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setCompoundDrawables(null, null, null, null);
            emptyText.setText(R.string.video__loading);
        }
    }

    private void hideEmptyHint() {
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * The failure hint is suppressed while a load is running. setBounds is required because
     * setCompoundDrawables draws the drawable with whatever bounds it already has.
     */
    private void showLoadFailed() {
        if (emptyText == null || hasError || loading) {
            return;
        }
        emptyText.setVisibility(View.VISIBLE);
        Drawable errorImg = getResources().getDrawable(R.drawable.home__drawable_btn_error_network);
        if (errorImg != null) {
            errorImg.setBounds(0, 0, errorImg.getIntrinsicWidth(), errorImg.getIntrinsicHeight());
        }
        emptyText.setCompoundDrawables(null, errorImg, null, null);
        emptyText.setText(R.string.video__music_load_fail);
    }

    /**
     * Each group is collapsed and re-expanded after new data so that all groups show open;
     * onGroupClick keeps the user from collapsing them.
     */
    private void refreshExpandedGroups() {
        if (isListReady()) {
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                musicListView.collapseGroup(i);
                musicListView.expandGroup(i);
            }
        }
    }

    /**
     * This affects only the next onCreateView, which clears the flag.
     */
    public void markPendingReload() {
        pendingReload = true;
    }

    /**
     * A valid track has its new flag cleared, is passed to MusicDbManager.deleteMusic, is
     * refreshed in the adapter and is handed to the host. An invalid track of type 0 becomes a
     * download request instead, and other types are ignored.
     */
    @Override
    public void onItemClicked(Music music) {
        if (music != null) {
            if (music.isValid()) {
                music.setIs_new(0);
                MusicDbManager.deleteMusic(music);
                if (isListReady()) {
                    adapter.updateMusic(music, true, false, false, false, 0);
                }
                listener.onMusicSelected(music);
            } else if (music.getType() == 0) {
                listener.onMusicDownloadRequest(music);
            }
        }
    }

    public void setLoadAllowed(boolean loadAllowed) {
        this.loadAllowed = loadAllowed;
    }

    @Override
    public void onDownloadClicked(Music music) {
        // Downloads only when the state is set and nonzero (0 is treated as downloaded in the
        // event handler), no load is running, and the host's checkNetwork finds a connection.
        if (music != null && music.getDownload_state() != null && music.getDownload_state() != 0 && !hasError && !loading && listener.checkNetwork(adapter != null && !adapter.isEmpty())) {
            // On Wi-Fi the download starts at once; otherwise the user confirms it in a dialog
            // first.
            if (NetworkUtils.isWifi(getActivity())) {
                startDownload(music);
            } else {
                showDownloadDialog(music);
            }
        }
    }

    public boolean isLoadAllowed() {
        return loadAllowed;
    }

    /**
     * The track is queued with MusicDbManager's download verifier MusicDownloadCallback;
     * DownloadableMusic events received on the EventBus then update its row.
     */
    public void downloadMusic(Music music) {
        DownloadManager2.getInstance().enqueue(new DownloadableMusic(music), new MusicDownloadCallback());
    }

    /**
     * Starts a database load of the current style and shows the loading hint; it does nothing
     * before onCreate has created the executor.
     */
    public void loadMusicFromDb() {
        if (musicStyle == null || executor == null) {
            return;
        }
        showLoading();
        loading = true;
        executor.execute(new MusicLoadTask(this));
    }

    /**
     * This runs MusicStatTask only after a StyleIdEvent has set loaded and while the executor
     * exists.
     */
    public void loadStatistics() {
        if (executor == null || !loaded) {
            return;
        }
        executor.execute(new MusicStatTask(this));
    }

    /**
     * This fails fast when the host does not implement MusicListCallback, since every listener
     * call in this class assumes the cast succeeded.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MusicListCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ActivityInteractionListener");
        }
    }

    /**
     * Tapping the empty view retries the load. If the host finds a network, the loading hint shows
     * and the host is asked to reload the style; a later matching StyleIdEvent then reads the
     * database.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.ll_empty) {
            return;
        }
        if (listener.checkNetwork(adapter != null && !adapter.isEmpty())) {
            showLoading();
            listener.onStyleSelected(musicStyle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pool has a single thread so that a stat run never overlaps a database load.
        executor = Executors.newFixedThreadPool(1);
        EventBus.getDefault().register(this);
        // The result is 0 only when the default video type is the 10-second mode, and 1 otherwise.
        musicType = SettingPreferences.getDefaultVideoType() == CameraVideoType.MODE_VIDEO_10s.getValue() ? 0 : 1;
        // Saved state is preferred because selectedMusic may have changed through CachedMusicItem
        // events after the arguments were written.
        if (savedInstanceState != null) {
            musicStyle = (MusicStyle) savedInstanceState.getSerializable(SAVE_MUSIC_STYLE);
            mvId = savedInstanceState.getLong(SAVE_MV_ID, 0);
            Serializable serializable = savedInstanceState.getSerializable(SAVE_SELECTED_MUSIC);
            if (serializable != null && serializable instanceof Music) {
                selectedMusic = (Music) serializable;
            }
        } else if (getArguments() != null) {
            Bundle bundle = getArguments();
            musicStyle = (MusicStyle) bundle.getSerializable(ARG_MUSIC_STYLE);
            mvId = bundle.getLong(ARG_MV_ID, 0);
            Serializable serializable = bundle.getSerializable(ARG_SELECTED_MUSIC);
            if (serializable != null && serializable instanceof Music) {
                selectedMusic = (Music) serializable;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        firstLoad = true;
        View root = inflater.inflate(R.layout.fragment_music_list, container, false);
        musicListView = (ExpandableListView) root.findViewById(R.id.elv_musics);
        // A new adapter is built for each view and seeded with the last selected or playing music.
        adapter = new MusicExpandableAdapter(selectedMusic, this);
        musicListView.setAdapter(adapter);
        musicListView.setOnGroupClickListener(this);
        LinearLayout emptyView = (LinearLayout) root.findViewById(R.id.ll_empty);
        emptyText = (TextView) root.findViewById(R.id.txt_empty);
        emptyView.setOnClickListener(this);
        emptyView.setBackgroundColor(Color.WHITE); // 设置空视图背景色
        // The list shows the empty view whenever the adapter is empty; its text stays hidden until
        // loading or failure sets it.
        musicListView.setEmptyView(emptyView);
        hideEmptyHint();
        // After markPendingReload, the host reloads the style; otherwise the data is read from the
        // database.
        if (pendingReload) {
            pendingReload = false;
            listener.showLoadingDialog();
            listener.onStyleSelected(musicStyle);
        } else {
            loadMusicFromDb();
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shutdown lets a task that is already queued finish, and nulling the field turns later
        // load and stat calls into no-ops.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
        executor = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This drops the host reference taken in onAttach.
        listener = null;
    }

    /**
     * This maps the track's download state to a row update, and a null state counts as 1, which
     * falls to the default case. State 0 records a download statistic, 2 shows the event's
     * progress, 3 re-runs the host network check and 4 shows a failure toast. Every case refreshes
     * the row.
     */
    public void onEventMainThread(DownloadableMusic event) {
        if (event != null) {
            Music music = event.getMusic();
            if (isCurrentStyleMusic(music) && isListReady()) {
                switch (NullSafeUtil.unboxIntOrDefault(music.getDownload_state(), 1)) {
                    case 0:
                        MvMusicStatistics.markMusicDownloaded(String.valueOf(music.getId()));
                        adapter.updateMusic(music, true, true, false, false, 0);
                        break;
                    case 2:
                        adapter.updateMusic(music, true, true, false, true, event.getDownloadProgress());
                        break;
                    case 3:
                        listener.checkNetwork(adapter != null && !adapter.isEmpty());
                        adapter.updateMusic(music, true, true, false, false, 0);
                        break;
                    case 4:
                        ToastUtils.showToast(R.string.common__download_fail);
                        adapter.updateMusic(music, true, true, false, false, 0);
                        break;
                    default:
                        adapter.updateMusic(music, true, true, false, false, 0);
                        break;
                }
            }
        }
    }

    /**
     * This handles the host's reload result for this style. On success, firstLoad is cleared and
     * the database is re-read; on failure, the failure hint shows. Either way loaded is set and
     * statistics run.
     */
    public void onEventMainThread(StyleIdEvent event) {
        if (event != null && musicStyle != null && event.getStyleId() == musicStyle.getId() && adapter != null && musicListView != null) {
            hasError = false;
            loaded = true;
            if (event.isSuccess()) {
                firstLoad = false;
                loadMusicFromDb();
            } else {
                showLoadFailed();
            }
            loadStatistics();
        }
    }

    /**
     * Unlike the other handlers, this checks only the adapter, not isListReady, and it updates the
     * row with the third flag set.
     */
    public void onEventMainThread(LocalMusicItem event) {
        if (event != null) {
            Music music = event.getMusic();
            if (music != null && music.getStyle_id() == musicStyle.getId() && adapter != null) {
                adapter.updateMusic(music, false, false, true, false, 0);
            }
        }
    }

    /**
     * The playing track is stored regardless of its style, so it is saved in onSaveInstanceState
     * and seeds the next adapter.
     */
    public void onEventMainThread(CachedMusicItem event) {
        if (event != null && isListReady()) {
            selectedMusic = event.getMusic();
            adapter.setPlayingMusic(event.getMusic());
        }
    }

    /**
     * Non-empty groups replace the adapter content and are expanded. An empty result on the first
     * load only hides the hint, and later empty results show the failure hint. Example: a style
     * with no rows yields an empty list from MusicLoadTask. After a successful StyleIdEvent,
     * firstLoad is false, so that empty list shows the failure hint.
     */
    public void onEventMainThread(StyleMusicsEvent event) {
        if (musicStyle == null || event == null || event.getStyleId() != musicStyle.getId()) {
            return;
        }
        List<MusicGroup> musics = event.getMusics();
        loading = false;
        if (musics != null && !musics.isEmpty()) {
            adapter.setGroups(musics);
            refreshExpandedGroups();
        } else {
            if (firstLoad) {
                hideEmptyHint();
                firstLoad = false;
            } else {
                showLoadFailed();
            }
        }
    }

    public void onEventMainThread(PendingMusicItem event) {
        if (event != null) {
            Music music = event.getMusic();
            if (isCurrentStyleMusic(music) && isListReady()) {
                // Type 0 refreshes the row, types 1 and 2 show the invalid-music toast, and any
                // other type does nothing.
                switch (music.getType()) {
                    case 0:
                        adapter.updateMusic(music, true, true, false, false, 0);
                        break;
                    case 1:
                        ToastUtils.showToast(R.string.video__current_music_is_invalid);
                        break;
                    case 2:
                        ToastUtils.showToast(R.string.video__current_music_is_invalid);
                        break;
                }
            }
        }
    }

    // 拦截分组点击，分组始终保持展开
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    /**
     * These are the values onCreate reads first on recreation; musicType and the load flags are
     * recomputed instead of saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SAVE_MUSIC_STYLE, musicStyle);
        outState.putLong(SAVE_MV_ID, mvId);
        outState.putSerializable(SAVE_SELECTED_MUSIC, selectedMusic);
    }
}

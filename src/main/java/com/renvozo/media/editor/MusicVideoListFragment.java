/*
 * Builds, orders and shows the list of music-video effects, and keeps that list in step with
 * download events. loadInBackground assembles a fresh list off the main thread: two fixed entries
 * first, then database entries with parsed plists, recommended music and a random background
 * track, then pending downloads. It then carries saved background music over by id. On the
 * handler's thread it swaps the result into the static musicVideos and rebuilds the watermark
 * order, before the handler's own message arrives. The fragment's view binds EffectItemAdapter to
 * that shared list, and selectMusic picks the starting item. ItemClickListener handles taps, while
 * EventBus events update download progress and move finished downloads forward.
 */
package com.renvozo.media.editor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.media.editor.rule.MvPList;
import com.renvozo.media.editor.rule.MvPListParser;
import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.bean.VideoWaterMarkerBean;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.meiyancamera.share.dialog.MusicVideoFlags;
import com.renvozo.meiyancamera.share.dialog.ShareSuccessDialog;
import com.renvozo.myxj.media.editor.adapter.CachePaths;
import com.renvozo.myxj.media.editor.widget.CameraVideoType;
import com.renvozo.myxj.state.ShareSuccessEvent;
import com.renvozo.myxj.util.NullSafeUtil;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.SafeUpdateDialog;
import com.renvozo.widget.dialog.ToastUtils;
import com.renvozo.widget.scroll.SpeedLayoutManager;
import com.mt.mtxx.beauty.ImageLoaderManager;
import com.mt.stats.MvMusicStatistics;
import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Horizontal picker of music-video effects. The list, watermark order and music are static, shared
 * by every instance; the list is built on a background thread by loadBuiltinMusic/addMusicVideos
 * and put in place whole on the main thread.
 */
public class MusicVideoListFragment extends Fragment{

    public static final String TAG = MusicVideoListFragment.class.getName();
    private static final String ARGS_INDEX = "ARGS_INDEX";
    /**
     * One shared list serves every fragment instance, ItemClickListener and findMusicVideo.
     * loadInBackground swaps in a new list object rather than filling this one.
     */
    public static ArrayList<MusicVideoBean> musicVideos = new ArrayList<>();
    /**
     * Holds indices into waterMarkers, one per list position, as read by waterMarkerAt. It may be
     * longer than the list, because it is built in whole groups.
     */
    public static ArrayList<Integer> wmOrder;
    /**
     * Filled by shuffleWaterMarkers. It stays null until the first load has posted its result.
     */
    static ArrayList<VideoWaterMarkerBean> waterMarkers;
    public static ArrayList<Music> musics = new ArrayList<>();
    /**
     * 0 -> 10s mode, 1 -> any other mode
     */
    static int cameraMode;
    RecyclerView recyclerView;
    EffectItemAdapter adapter;
    /**
     * Taken from the activity in onAttach and cleared in onDetach. ItemClickListener treats null
     * as "every item is available".
     */
    MusicVideoFilter playListener;
    /**
     * Set by selectMusic or by a tap. If selectMusic finds no new match, the earlier value is
     * kept.
     */
    MusicVideoBean selected = null;
    /**
     * Reset to false for each new view, so taps are ignored until setClickable(true) is called.
     */
    boolean clickable = false;
    ImageLoaderManager beautyHelper;
    DisplayImageOptions displayOptions = null;
    private SpeedLayoutManager layoutManager;
    private boolean visible = true;
    /**
     * Created on the first network-state event and reused, so at most one such dialog is shown at
     * a time.
     */
    private SafeUpdateDialog networkDialog;

    MusicVideoSelectListener listener = null;

    /**
     * The id is stored in the arguments. onCreateView reads it back (0 when absent) and passes it
     * to selectMusic.
     */
    public static MusicVideoListFragment newInstance(long index) {
        MusicVideoListFragment musicVideoListFragment = new MusicVideoListFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_INDEX, index);
        musicVideoListFragment.setArguments(args);
        return musicVideoListFragment;
    }

    /**
     * dictList is cleared and refilled from the worker thread as a side effect. bgSources supplies
     * background music to carry over by id. wmOrderList is reused only if it is long enough for
     * the new list.
     */
    public static void loadInBackground(final Context context, final Handler handler, final List<MvPList.MvDict> dictList, final ArrayList<MusicVideoBean> bgSources,
                                 final ArrayList<Integer> wmOrderList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is set before any item is loaded, because addMusicVideos passes it to
                // findMusics for each bean.
                cameraMode = SettingPreferences.getDefaultVideoType() ==
                             CameraVideoType.MODE_VIDEO_10s.getValue() ? 0 : 1;
                MusicDbManager.clearIdentityCaches();
                // Built apart, as the picker reads musicVideos on the main thread meanwhile.
                final ArrayList<MusicVideoBean> loaded = new ArrayList<>();
                // 加载打包的视频音乐
                loadBuiltinMusic(dictList, loaded);
                // The list order is: the two fixed entries, available, recommended, downloaded,
                // online, then pending.
                List<MusicVideoBean> downloadedList = MusicDbManager.getDownloadedMusicVideos();
                if (downloadedList != null && !downloadedList.isEmpty()) {
                    addMusicVideos(downloadedList, dictList, loaded);
                }
                // 加载线上视频音乐
                List<MusicVideoBean> onlineList = MusicDbManager.getOnlineMusicVideos();
                // The online list is passed without a null check. addMusicVideos skips a null or
                // empty list itself.
                addMusicVideos(onlineList, dictList, loaded);
                List<MusicVideoBean> pendingList = MusicDbManager.getPendingMusicVideos();
                if (pendingList != null && !pendingList.isEmpty()) {
                    // Pending items are appended as they are, without plist parsing or a music
                    // lookup, so they get no recommended or background music here.
                    for (MusicVideoBean downloading : pendingList) {
                        loaded.add(downloading);
                    }
                }
                // This replaces the random background music picked in addMusicVideos, for every id
                // that also appears in bgSources.
                copyBgMusic(bgSources, loaded);
                // The finished list replaces the shown one on the main thread, before the handler's
                // message; the watermark order follows it, as the saved order is reused only if it
                // covers the final list size.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        musicVideos = loaded;
                        shuffleWaterMarkers(wmOrderList);
                    }
                });
                // Both calls queue on the same handler, so the posted swap runs before this
                // message is handled, and the handler sees the new list.
                handler.obtainMessage().sendToTarget();
            }
        }).start();
    }

    /**
     * banner_thumb serves twice. It is a file name under the video asset cache directory, and,
     * when no such file exists, it is the image URI itself.
     */
    void loadBanner(MusicVideoBean item, ImageView img) {
        File banner_file = new File(CachePaths.getVideoSucaiDir() + File.separator + item.getBanner_thumb());
        if (banner_file.exists()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + banner_file.getAbsolutePath(), img, displayOptions);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getBanner_thumb(), img, displayOptions);
        }
    }

    /**
     * Only the first dict of the parsed plist is added, and true is returned only then. A null
     * stream returns false. The stream is closed in every other case. A
     * ParserConfigurationException is printed and yields false, while an IOException from close
     * propagates.
     */
    private static boolean parseDict(InputStream stream, List<MvPList.MvDict> dictList) throws IOException {
        if (stream != null) {
            try {
                MvPListParser parser = new MvPListParser();
                MvPList mvl = parser.getParseResult(stream);
                if (mvl != null) {
                    List<MvPList.MvDict> dicts = mvl.getDictsList();
                    if (dicts != null && !dicts.isEmpty()) {
                        dictList.add(dicts.get(0));
                        return true;
                    }
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        }
        return false;
    }

    /**
     * The markers are always loaded. A saved order is kept as is when it has at least one entry
     * per music video. Otherwise indices into waterMarkers are built in groups of markerSize, and
     * each group is a permutation of 0..markerSize-1.
     */
    private static void shuffleWaterMarkers(ArrayList<Integer> savedList) {
        // The fixed JSON parses into seven markers, each with one file. It is rebuilt on every
        // call, so index 3 used elsewhere always exists once this has run.
        String wmPack = "[{\"wmFilesArray\":[\"wm_001_1.mp4\"]},{\"wmFilesArray\":[\"wm_002_1.mp4\"]},{\"wmFilesArray\":[\"wm_003_1.mp4\"]},{\"wmFilesArray\":[\"wm_004_1.mp4\"]},{\"wmFilesArray\":[\"wm_005_1.mp4\"]},{\"wmFilesArray\":[\"wm_006_1.mp4\"]},{\"wmFilesArray\":[\"wm_007_1.mp4\"]}]";
        waterMarkers = new Gson().fromJson(wmPack, new TypeToken<ArrayList<VideoWaterMarkerBean>>() {
        }.getType());
        // Example: a saved order of 21 entries for 16 items is kept, while 15 entries would be
        // rebuilt.
        if (savedList != null && savedList.size() >= musicVideos.size()) {
            wmOrder = savedList;
            return;
        }
        int markerSize = waterMarkers.size();
        int musicVideoSize = musicVideos.size();
        // Example with 7 markers and 16 items: shuffleBoundary = (7-1)/2 = 3, and groupSize =
        // ceil(16/7.0) = 3. That gives 21 indices in all. With no items, groupSize is 0 and
        // wmOrder stays empty.
        int shuffleBoundary = (markerSize - 1) / 2;
        int groupSize = (int) Math.ceil(1.0f * musicVideoSize / markerSize);
        List<Integer> last = null;
        List<Integer> temp;
        wmOrder = new ArrayList<>(musicVideoSize * groupSize);
        for (int group = 0; group < groupSize; group++) {
            temp = new ArrayList<>(markerSize);
            if (group == 0) {
                for (int index = 0; index < markerSize; index++) {
                    temp.add(index);
                }
                Collections.shuffle(temp);
            } else {
                // later groups shuffle the front and back part of the previous group separately
                int boudary = markerSize - shuffleBoundary;
                List<Integer> temp2 = new ArrayList<>(boudary);
                for (int index = 0; index < boudary; index++) {
                    temp2.add(last.get(index));
                }
                Collections.shuffle(temp2);
                List<Integer> temp3 = new ArrayList<>(shuffleBoundary);
                for (int index = boudary; index < markerSize; index++) {
                    temp3.add(last.get(index));
                }

                Collections.shuffle(temp3);

                temp.addAll(temp2);
                temp.addAll(temp3);

            }
            last = temp;
            wmOrder.addAll(temp);
            Debug.c(TAG, "====> wm group " + group + ": " + Arrays.toString(temp.toArray()));
        }
    }

    /**
     * For each saved bean whose id is not null or -1, the first bean in next with an equal id gets
     * its background music, even if that music is null. Beans with null ids in next never match,
     * because of the -2 default. The loop visits saved × next pairs.
     */
    private static void copyBgMusic(ArrayList<MusicVideoBean> saveData, ArrayList<MusicVideoBean> next) {
        if (saveData != null && next != null) {
            for (MusicVideoBean bean : saveData) {
                if (bean != null && NullSafeUtil.unboxLongOrDefault(bean.getId(), -1L) != -1) {
                    for (MusicVideoBean nBean : next) {
                        if (nBean != null && NullSafeUtil
                                .unboxLongOrDefault(nBean.getId(), -2L) == NullSafeUtil
                                .unboxLongOrDefault(bean.getId(), -1L)) {
                            nBean.bgMusicObject = bean.bgMusicObject;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * @param dictList 加载内置视频音乐素材
     */
    private static void loadBuiltinMusic(List<MvPList.MvDict> dictList, ArrayList<MusicVideoBean> musicVideos) {
        // With a null dictList, nothing is added, not even the two fixed entries. Otherwise
        // dictList starts empty here.
        if (dictList != null) {
            dictList.clear();
            List<MusicVideoBean> availableList = MusicDbManager.getAvailableMusicVideos();
            List<MusicVideoBean> recommendList = MusicDbManager.getRecommendedMusicVideos();
            // Two local entries with ids 0 and 1000 always open the list, ahead of every database
            // item.
            MusicVideoBean emptyNone = new MusicVideoBean();
            emptyNone.setIs_local(true);
            emptyNone.setId(0L);
            emptyNone.setBanner_thumb("effects_yuantu");
            emptyNone.setRgb("#ffb2c3");
            musicVideos.add(emptyNone);
            MusicVideoBean emptyBeauty = new MusicVideoBean();
            emptyBeauty.setIs_local(true);
            emptyBeauty.setId(1000L);
            emptyBeauty.setBanner_thumb("effects_meiyan");
            emptyBeauty.setRgb("#ff5f8c");

            musicVideos.add(emptyBeauty);
            addMusicVideos(availableList, dictList, musicVideos);
            addMusicVideos(recommendList, dictList, musicVideos);
        }
    }

    /**
     * @param videoBeans 加载数据库视频音乐素材
     */
    private static void addMusicVideos(List<MusicVideoBean> videoBeans, List<MvPList.MvDict> dictList, ArrayList<MusicVideoBean> musicVideos) {
        // Each bean may add one dict (only when its plist text is non-empty). It then gains the
        // musics found for its id (0 if null) and cameraMode, gets a random background track, and
        // is appended. An exception in one bean is logged and that bean is skipped, but any dict
        // it already added stays in dictList.
        if (videoBeans != null && !videoBeans.isEmpty()) {
            for (int index = 0; index < videoBeans.size(); index++) {
                try {
                    MusicVideoBean bean = videoBeans.get(index);
                    if (bean != null) {
                        String plistContent = bean.getMv_plist();
                        ByteArrayInputStream stream = null;
                        if (plistContent != null && plistContent.length() > 0) {
                            // getBytes uses the platform default charset.
                            stream = new ByteArrayInputStream(plistContent.getBytes());
                        }
                        parseDict(stream, dictList);
                        bean.recommendMusicList.addAll(MusicDbManager.findMusics(NullSafeUtil
                                                                                         .unboxLongOrDefault(bean
                                                                                                                     .getId(),
                                                                                                             0
                        ), cameraMode));
                        bean.bgMusicObject = bean.getRandomMusic();
                        musicVideos.add(bean);
                    }
                } catch (Exception e) {
                    Debug.c(TAG, e);
                }
            }
        }
    }

    /**
     * Returns the music video with the given id, or the first one when none matches.
     */
    public static MusicVideoBean findMusicVideo(long id) {
        // index counts the beans visited. After the loop, a non-negative index means the list was
        // not empty, so null is returned only for an empty list.
        int index = -1;
        for (MusicVideoBean bean : musicVideos) {
            index++;
            if (!NullSafeUtil.equalLongs(bean.getId(), id)) {
                continue;
            }
            // The watermark is chosen lazily, as in ItemClickListener. Index 3 and waterMarkerAt
            // both depend on shuffleWaterMarkers having run.
            if (bean.waterMarker == null) {
                if (id == 2009L && SettingPreferences.isVideoSquare()) {
                    bean.waterMarker = waterMarkers.get(3);
                } else {
                    bean.waterMarker = waterMarkerAt(index);
                }
            }
            return bean;
        }
        if (index >= 0) {
            return musicVideos.get(0);
        }
        return null;
    }

    /**
     * Any failure gives null instead of an exception: null wmOrder or waterMarkers, or a position
     * beyond wmOrder. Example: with 21 indices, position 25 returns null.
     */
    static VideoWaterMarkerBean waterMarkerAt(int position) {
        VideoWaterMarkerBean marker = null;
        try {
            marker = waterMarkers.get(wmOrder.get(position));
        } catch (Exception e) {
        }
        return marker;
    }

    /**
     * Returns the position of the first item with this id, or musicVideos.size() when none
     * matches. Ids are compared through equalLongs.
     */
    final int indexOfMusic(long musicVideoId) {
        int musicVideoIndex = 0;
        for (MusicVideoBean video : musicVideos) {
            if (!NullSafeUtil.equalLongs(video.getId(), musicVideoId)) {
                musicVideoIndex++;
            } else {
                break;
            }
        }
        return musicVideoIndex;
    }

    private void hideRecyclerView() {
        recyclerView.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void setListener(
            MusicVideoSelectListener listener) {
        this.listener = listener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * The adapter is attached only once an item is selected. After that, each call refreshes every
     * row. With an empty list, nothing is selected and no adapter is set.
     */
    public void selectMusic(long id) {
        int selectIndex = -1;
        if (musicVideos != null && !musicVideos.isEmpty()) {
            for (MusicVideoBean bean : musicVideos) {
                selectIndex++;
                if (NullSafeUtil.equalLongs(bean.getId(), id)) {
                    selected = bean;
                    break;
                }
            }
        }
        if (selectIndex >= 0 && selected == null) {
            selected = musicVideos.get(0);
        }
        if (selected != null) {
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            recyclerView.scrollToPosition(selectIndex);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast fails with a message if the activity does not implement MusicVideoFilter.
            playListener = (MusicVideoFilter) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement VideoPlayListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so both onEventMainThread
        // handlers run between those two calls.
        EventBus.getDefault().register(this);
        displayOptions = com.nostra13.universalimageloader.b.b.a(R.drawable.effects_yuantu, R.drawable.effects_yuantu, R.drawable.effects_yuantu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each new view starts unclickable, whatever the previous view allowed.
        clickable = false;
        long id = 0;
        Bundle bundle = getArguments();
        if (bundle != null && !bundle.isEmpty()) {
            id = bundle.getLong(ARGS_INDEX);
        }
        View view = inflater.inflate(R.layout.media_effect_view, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_effect);
        layoutManager = new SpeedLayoutManager(getActivity());
        layoutManager.setOrientation(SpeedLayoutManager.HORIZONTAL);
        layoutManager.setScrollSpeed(500);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // selectMusic attaches the adapter once an item is selected: the list may still be
        // rebuilding (loadInBackground), and a row bound with nothing selected has no selection.
        adapter = new EffectItemAdapter(this);
        // The RecyclerView does not save its own state, so the starting position comes only from
        // selectMusic.
        recyclerView.setSaveEnabled(false);
        beautyHelper = ImageLoaderManager.attachTo(recyclerView, getActivity());
        if (visible) {
            showRecyclerView();
        } else {
            hideRecyclerView();
        }
        // The starting item is selected and scrolled to, which also attaches the adapter when the
        // list is not empty.
        selectMusic(id);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once this is cleared, taps treat every item as available.
        playListener = null;
    }

    /**
     * Applies a download update to the first non-local item with the same id. State 3 shows the
     * network dialog once. State 4 shows a toast. State 1 at progress 100 marks the item as
     * finished: it records the download, sets the "new" flag, copies the banner and clears the
     * stored flag. It then moves the item forward unless it is limited or hot. Finally, the item's
     * row is redrawn at its current position.
     */
    public void onEventMainThread(MusicVideoBean bean) {
        if (bean == null || musicVideos.isEmpty()) {
            return;
        }
        MusicVideoBean musicVideoBean = null;
        int index = 0;
        while (index < musicVideos.size()) {
            musicVideoBean = musicVideos.get(index);
            if (!NullSafeUtil.unboxBoolean(musicVideoBean.getIs_local()) && NullSafeUtil
                    .equalLongs(bean.getId(), musicVideoBean.getId())) {
                break;
            }
            index++;
        }

        // The bounds check, not musicVideoBean, shows whether a match was found, because
        // musicVideoBean holds the last item when nothing matches.
        if (index < musicVideos.size()) {
            musicVideoBean.setDownloadState(bean.getDownloadState());
            musicVideoBean.setDownloadProgress(bean.getDownloadProgress());
            if (bean.getDownloadState() == 3) {
                if (networkDialog == null) {
                    networkDialog = new AlertDialogBuilder(getActivity()).setMessage
                            (R.string.network__confirm_network).setPositiveButton(R
                                                                                          .string.setting__alert_know, null).create();
                }
                if (!networkDialog.isShowing()) {
                    networkDialog.show();
                }
            }
            if (bean.getDownloadState() == 4) {
                ToastUtils.showToast(R.string.network__confirm_network);
            }
            if (bean.getDownloadState() == 1 && bean.getDownloadProgress() == 100) {
                MvMusicStatistics.markMvDownloaded(String.valueOf(bean.getId()));
                musicVideoBean.setIs_newDownload(true);
                musicVideoBean.setBanner_thumb(bean.getBanner_thumb());
                if (MusicVideoFlags.loadFlag(musicVideoBean)) {
                    MusicVideoFlags.saveFlag(musicVideoBean, false);
                }

                if (NullSafeUtil.unboxInt(musicVideoBean.getIs_limit()) != 1 && NullSafeUtil.unboxInt(musicVideoBean.getIs_hot()) != 1) {
                    // The new spot is the first position from 1 onward whose item is remote,
                    // neither limited nor hot, and not in state 1. It defaults to the list size.
                    // Example: the item at 9 is removed, a qualifying item is found at 4, and the
                    // finished item is inserted at 4 and reported moved from 9 to 4.
                    adapter.removeItem(index);
                    int end = musicVideos.size();
                    for (int i = 1; i < musicVideos.size(); i++) {
                        MusicVideoBean mvBean = musicVideos.get(i);
                        if (!NullSafeUtil.unboxBooleanOrDefault(mvBean.getIs_local(), false)
                                &&
                                NullSafeUtil.unboxInt(mvBean.getIs_limit()) != 1 && NullSafeUtil
                                                                                            .unboxInt(mvBean
                                                                                                              .getIs_hot()) != 1 &&
                                NullSafeUtil.unboxInt(mvBean.getDownloadState()) !=
                                1) {
                            end = i;
                            break;
                        }
                    }
                    adapter.addItem(end, musicVideoBean);
                    adapter.notifyItemMoved(index, end);
                    index = end;
                }
            }
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Shows a timed success dialog for 2700, then redraws each remote row whose stored flag loads
     * as false.
     */
    public void onEventMainThread(ShareSuccessEvent event) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ShareSuccessDialog shareSuccessDialog = new ShareSuccessDialog(getActivity());
            shareSuccessDialog.showTimed(2700);
            for (int i = 0; i < musicVideos.size(); i++) {
                MusicVideoBean mvBean = musicVideos.get(i);
                if (!NullSafeUtil.unboxBooleanOrDefault(mvBean.getIs_local(), false)) {
                    if (!MusicVideoFlags.loadFlag(mvBean)) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }
}

/*
 * Handles a tap on one row of the music-video picker. After a series of guards, it either starts a
 * download, resets an item whose assets the activity rejects, or makes the tapped item the owning
 * fragment's selection. It reads and writes the fragment's package-private state: selected,
 * clickable, adapter, recyclerView, listener and playListener. It also reads the fragment's static
 * musicVideos list, so it relies on the view, the adapter and a current selection already being in
 * place.
 */
package com.renvozo.media.editor;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.util.NullSafeUtil;
import com.renvozo.myxj.util.download.MusicVideoDownloadHelper;
import com.renvozo.widget.scroll.RecyclerScrollHelper;
import com.player.jni.PlayerJNI;

class ItemClickListener implements View.OnClickListener{
    final MusicVideoListFragment owner;

    ItemClickListener(MusicVideoListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped if BaseActivity counts them as repeated within 500, while the fragment
        // is not clickable, while the hosting player activity is not ready, or while the native
        // event queue is full.
        if (BaseActivity.isRepeatedWithin(500)) {
            return;
        }
        if (!owner.clickable) {
            return;
        }
        if (owner.getActivity() != null && !((VideoPlayerActivity) owner.getActivity()).isReady
                ()) {
            return;
        }
        if (PlayerJNI.isNativeEventQueueFull()) {
            return;
        }
        // The previous selection's row is found before selected changes, so both the old and new
        // rows can be redrawn at the end. indexOfMusic returns the list size when no id matches.
        int lastSelected = owner.indexOfMusic(NullSafeUtil.unboxLong(owner.selected.getId()));
        // The adapter position is used directly as an index into the shared static list.
        final int itemIndex = owner.recyclerView.getChildPosition(view);
        MusicVideoBean bean = MusicVideoListFragment.musicVideos.get(itemIndex);
        // A remote item that is not downloaded yet only starts its download; the selection is left
        // as it was.
        if (!NullSafeUtil.unboxBooleanOrDefault(bean.getIs_local(), false)) {
            MusicVideoDownloadHelper helper = new MusicVideoDownloadHelper(owner.getActivity(), bean);
            if (!helper.isDownloaded()) {
                helper.startDownload();
                return;
            }
        }
        Debug.e(">>>mListener = " + (owner.playListener == null));
        // With no playListener (after onDetach), every item counts as available. Otherwise the
        // activity's matches decides.
        boolean downloaded = owner.playListener == null || owner.playListener.matches(bean);
        Debug.e(">>>isSucaiExists = " + downloaded);
        // The item is rejected: its download state is reset to 0 and stored, and its row is
        // redrawn, so it is not selected.
        if (!downloaded) {
            bean.setDownloadState(0);
            MusicDbManager.saveMusicVideo(bean);
            owner.adapter.notifyItemChanged(itemIndex);
            return;
        }
        // Tapping the current item does nothing. The different defaults, -1 and -2, keep two null
        // ids from counting as equal.
        if (NullSafeUtil.unboxLongOrDefault(bean.getId(), -1) == NullSafeUtil
                .unboxLongOrDefault(owner.selected.getId(), -2)) {
            return;
        }
        owner.selected = bean;
        // The watermark is chosen once per bean, by the same rule as findMusicVideo. Id 2009 in
        // square mode gets marker 3. Any other item gets the marker that wmOrder holds for its
        // row, or null when wmOrder is too short.
        if (owner.selected.waterMarker == null) {
            if (NullSafeUtil.unboxLongOrDefault(owner.selected.getId(), -1) == 2009 && SettingPreferences.isVideoSquare()) {
                owner.selected.waterMarker = MusicVideoListFragment.waterMarkers.get(3);
            } else {
                owner.selected.waterMarker = MusicVideoListFragment.waterMarkerAt(itemIndex);
            }
        }
        // A freshly downloaded remote item loses its "new" flag the first time it is selected, and
        // the change is saved.
        if (!NullSafeUtil.unboxBooleanOrDefault(bean.getIs_local(), false) && NullSafeUtil.unboxBoolean(bean.getIs_newDownload())) {
            bean.setIs_newDownload(false);
            MusicDbManager.saveMusicVideo(bean);
        }
        // Both rows are redrawn before the listener is told. The final false goes to the listener,
        // and the list then scrolls toward the tapped row.
        owner.adapter.notifyItemChanged(lastSelected);
        owner.adapter.notifyItemChanged(itemIndex);
        if (owner.selected != null && owner.listener != null) {
            owner.listener.onMusicVideoSelected(owner.selected, itemIndex, false);
        }
        RecyclerScrollHelper.nudgeToPosition((LinearLayoutManager) owner.recyclerView.getLayoutManager(), owner.recyclerView, itemIndex);
    }
}

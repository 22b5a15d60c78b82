/*
 * Fills an expandable list where each group header is a music category and each child is one row
 * of up to three music cells taken from a MusicGroup. getChildView clears the row, binds every
 * cell through the per-index helpers, and records which musics the row's ViewHolder now shows.
 * updateMusic uses that holder-to-row map to repaint only the changed parts of cells already on
 * screen, while setGroups and setPlayingMusic trigger a full rebind. Clicks reach the
 * MusicActionListener through ItemClickListener and DownloadClickListener, which read the listener
 * field at click time.
 */
package com.renvozo.myxj.media.music.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.myxj.media.editor.adapter.CachePaths;
import com.renvozo.myxj.util.NullSafeUtil;
import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.b.b;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MusicExpandableAdapter extends BaseExpandableListAdapter {
    private static final String TAG = MusicExpandableAdapter.class.getName();
    /**
     * Static, so every adapter instance shares it; only setGroups takes it.
     */
    private static final Object LOCK = new Object();
    /**
     * Category groups in display order; a group position indexes straight into this list, which is
     * only cleared and refilled, never replaced.
     */
    private List<MusicGroup> groups;
    /**
     * Music whose cell gets the highlight background, matched against each cell's music by getId;
     * null means no cell is highlighted.
     */
    private Music playingMusic;
    /**
     * Maps each ViewHolder to the row of musics it last displayed; getChildView replaces the entry
     * whenever a recycled holder is rebound, so updateMusic only reaches rows as they are
     * currently bound.
     */
    private Map<ViewHolder, List<Music>> holderMusicMap;
    private DisplayImageOptions displayOptions;
    /**
     * Package-private so the click listeners can read it when a click happens; when it is null,
     * clicks are ignored.
     */
    MusicActionListener listener;

    public MusicExpandableAdapter(Music playingMusic, MusicActionListener listener) {
        this.groups = new ArrayList<>();
        this.holderMusicMap = new HashMap<>();
        this.displayOptions = b.a(216, R.drawable.ic_empty_photo);
        this.playingMusic = playingMusic;
        this.listener = listener;
    }

    /**
     * Shows the playing bar for play state 0 and the pause bar for 1, and hides both for any other
     * value; like the other per-cell helpers it ignores null input and any index outside 0 to 2,
     * the three cells of a row.
     */
    private void updatePlayState(int index, ViewHolder holder, Music music) {
        if (music != null && holder != null && index >= 0 && index <= 2) {
            switch(music.getPlayState()) {
                case 0:
                    holder.playingBars[index].setVisibility(View.VISIBLE);
                    holder.pauseBars[index].setVisibility(View.GONE);
                    break;
                case 1:
                    holder.playingBars[index].setVisibility(View.GONE);
                    holder.pauseBars[index].setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.playingBars[index].setVisibility(View.GONE);
                    holder.pauseBars[index].setVisibility(View.GONE);
            }
        }

    }

    /**
     * When highlight is false the background is set to colour 0, which is fully transparent, so a
     * recycled cell loses an earlier highlight.
     */
    private void highlightRow(int index, ViewHolder holder, Music music, boolean highlight) {
        if (music != null && holder != null && index >= 0 && index <= 2) {
            if (highlight) {
                holder.rows[index].setBackgroundColor(holder.rows[index].getResources().getColor(R.color.color_ff6579));
            } else {
                holder.rows[index].setBackgroundColor(0);
            }
        }

    }

    /**
     * Shows the title and loads the cover from one of three sources: a non-empty banner that does
     * not start with http is tried first as a drawable resource name and then as a file in the
     * background-music cache folder, while an empty banner or an http URL goes straight to
     * ImageLoader.
     */
    private void bindBanner(int index, ViewHolder holder, Music music) {
        if (music != null && holder != null && index >= 0 && index <= 2) {
            holder.rows[index].setVisibility(View.VISIBLE);
            holder.titles[index].setVisibility(View.VISIBLE);
            holder.titles[index].setText(music.getName());
            String banner = music.getBanner();
            if (!TextUtils.isEmpty(banner) && !banner.startsWith("http")) {
                // Local banners may be bundled as drawables; look them up without the file extension
                if (banner.endsWith(".png") || banner.endsWith(".jpg")) {
                    // Drops the four characters of the extension, so rock.png looks up a drawable
                    // named rock.
                    banner = banner.substring(0, banner.length() - 4);
                }

                // getIdentifier returns 0 when no drawable has that name, which sends the banner
                // to the file fallback below.
                int bannerId = MyxjApplication.getApplication().getResources().getIdentifier(banner, "drawable", MyxjApplication.getApplication().getPackageName());
                if (bannerId > 0) {
                    holder.covers[index].setImageResource(bannerId);
                } else {
                    ImageLoader instance = ImageLoader.getInstance();
                    // The loader is checked before every display; when it reports that it is not
                    // initialised, b.a is called with the application before the image is
                    // requested.
                    if (!instance.isInited()) {
                        b.a(MyxjApplication.getApplication(), true, false);
                    }

                    // Uses the unstripped banner, so rock.png is read under that full name from
                    // the folder returned by CachePaths.getBgMusicPath().
                    instance.displayImage("file://" + CachePaths.getBgMusicPath() + "/" + music.getBanner(), holder.covers[index], this.displayOptions);
                }
            } else {
                ImageLoader instance = ImageLoader.getInstance();
                if (!instance.isInited()) {
                    b.a(MyxjApplication.getApplication(), true, false);
                }

                // Here banner may be empty as well as an http URL, and it is passed to the loader
                // unchanged.
                instance.displayImage(banner, holder.covers[index], this.displayOptions);
            }
        }

    }

    /**
     * Shows at most one badge per cell. Null values default to download state 1, is_new 1 and
     * is_hot 0, so a music with no download state never gets the new badge.
     */
    private void updateBadge(int index, ViewHolder holder, Music music) {
        if (music != null && holder != null && index >= 0 && index <= 2) {
            int downloadState = NullSafeUtil.unboxIntOrDefault(music.getDownload_state(), 1);
            int isNew = NullSafeUtil.unboxIntOrDefault(music.getIs_new(), 1);
            int isHot = NullSafeUtil.unboxIntOrDefault(music.getIs_hot(), 0);
            // The new badge wins only together with download state 0; for example download state
            // 1, is_new 1 and is_hot 1 shows the hot badge.
            if (downloadState == 0 && isNew == 1) {
                holder.flags[index].setImageResource(R.drawable.icon_new_music);
                holder.flags[index].setVisibility(View.VISIBLE);
            } else if (isHot == 1) {
                holder.flags[index].setImageResource(R.drawable.icon_hot_music);
                holder.flags[index].setVisibility(View.VISIBLE);
            } else {
                holder.flags[index].setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fresh listeners are created on every bind, so a recycled cell reports the music it shows
     * now, not the one it showed before.
     */
    private void bindClickListeners(int index, ViewHolder holder, Music music) {
        if (music != null && holder != null && index >= 0 && index <= 2) {
            holder.rows[index].setOnClickListener(new ItemClickListener(this, music));
            holder.downloadButtons[index].setOnClickListener(new DownloadClickListener(this, music));
        }

    }

    /**
     * Null download state is treated as 1. State 0 hides both views, 1 and any unlisted value show
     * the button, 2 shows the bar with its progress left as it was, and 5 shows the bar reset to
     * 0.
     */
    private void updateDownloadState(int index, ViewHolder holder, Music music) {
        if (music != null && holder != null && index >= 0 && index <= 2) {
            switch(NullSafeUtil.unboxIntOrDefault(music.getDownload_state(), 1)) {
                case 0:
                    holder.downloadBars[index].setVisibility(View.GONE);
                    holder.downloadButtons[index].setVisibility(View.GONE);
                    break;
                case 1:
                    holder.downloadBars[index].setVisibility(View.GONE);
                    holder.downloadButtons[index].setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.downloadBars[index].setVisibility(View.VISIBLE);
                    holder.downloadButtons[index].setVisibility(View.GONE);
                    break;
                case 5:
                    holder.downloadBars[index].setVisibility(View.VISIBLE);
                    holder.downloadBars[index].setProgress(0);
                    holder.downloadButtons[index].setVisibility(View.GONE);
                    break;
                default:
                    holder.downloadBars[index].setVisibility(View.GONE);
                    holder.downloadButtons[index].setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Rebinds the visible rows so the old playing cell loses its highlight and the new one gains
     * it.
     */
    public void setPlayingMusic(Music playingMusic) {
        this.playingMusic = playingMusic;
        notifyDataSetChanged();
    }

    /**
     * Repaints cells already bound to holders without rebinding the list. Every cell whose music
     * has the same getId as the argument is updated, which can be more than one if the music
     * appears in several rows. The four flags choose which parts are refreshed, and progressValue
     * is used only when progress is true.
     */
    public void updateMusic(Music music, boolean badge, boolean download, boolean play, boolean progress, int progressValue) {
        Iterator<Entry<ViewHolder, List<Music>>> iterator = this.holderMusicMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<ViewHolder, List<Music>> entry = iterator.next();
            List<Music> musics = entry.getValue();

            for(int i = 0; i < musics.size(); ++i) {
                Music current = musics.get(i);
                if (music.getId() == current.getId()) {
                    // The map holds the same row lists as the groups, so copying into the stored
                    // instance lets a later full rebind show this state too.
                    if (music != current) {
                        music.copyValueTo(current);
                    }

                    ViewHolder holder = entry.getKey();
                    // Each refresh flag logs the music before repainting that part of the cell.
                    if (badge) {
                        Debug.log(TAG, "\u66f4\u65b0\u89d2\u6807\u72b6\u6001\uff1a" + music.toString());
                        this.updateBadge(i, holder, music);
                    }

                    if (download) {
                        Debug.log(TAG, "\u66f4\u65b0\u4e0b\u8f7d\u72b6\u6001\uff1a" + music.toString());
                        this.updateDownloadState(i, holder, music);
                    }

                    if (play) {
                        Debug.log(TAG, "\u66f4\u65b0\u8bd5\u542c\u72b6\u6001\uff1a" + music.toString());
                        this.updatePlayState(i, holder, music);
                    }

                    if (progress) {
                        // Sets progress whether or not the bar is visible; updateDownloadState
                        // decides visibility.
                        holder.downloadBars[i].setProgress(progressValue);
                    }
                }
            }
        }

    }

    /**
     * A null or empty collection keeps the current groups, yet the list is still told to refresh;
     * the notification runs after the lock is released.
     */
    public void setGroups(Collection<? extends MusicGroup> groups) {
        synchronized(LOCK) {
            if (this.groups != null && groups != null && !groups.isEmpty()) {
                this.groups.clear();
                this.groups.addAll(groups);
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns a whole row, the List of up to three musics at childPosition, not a single
        // Music.
        return this.groups != null ? this.groups.get(groupPosition).getMusicList(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child and every group reports id 0, alongside hasStableIds returning false.
        return 0L;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Only a newly inflated view builds a holder; a recycled convertView already carries one
        // in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_row_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.covers[0] = (ImageView)convertView.findViewById(R.id.img_music_1);
            holder.covers[1] = (ImageView)convertView.findViewById(R.id.img_music_2);
            holder.covers[2] = (ImageView)convertView.findViewById(R.id.img_music_3);
            holder.rows[0] = (RelativeLayout)convertView.findViewById(R.id.rl_music_1);
            holder.rows[1] = (RelativeLayout)convertView.findViewById(R.id.rl_music_2);
            holder.rows[2] = (RelativeLayout)convertView.findViewById(R.id.rl_music_3);
            holder.titles[0] = (TextView)convertView.findViewById(R.id.tv_music_1);
            holder.titles[1] = (TextView)convertView.findViewById(R.id.tv_music_2);
            holder.titles[2] = (TextView)convertView.findViewById(R.id.tv_music_3);
            holder.flags[0] = (ImageView)convertView.findViewById(R.id.img_flag_1);
            holder.flags[1] = (ImageView)convertView.findViewById(R.id.img_flag_2);
            holder.flags[2] = (ImageView)convertView.findViewById(R.id.img_flag_3);
            holder.downloadButtons[0] = (ImageButton)convertView.findViewById(R.id.ibtn_download_music_1);
            holder.downloadButtons[1] = (ImageButton)convertView.findViewById(R.id.ibtn_download_music_2);
            holder.downloadButtons[2] = (ImageButton)convertView.findViewById(R.id.ibtn_download_music_3);
            holder.downloadBars[0] = (ProgressBar)convertView.findViewById(R.id.pb_download_music_1);
            holder.downloadBars[1] = (ProgressBar)convertView.findViewById(R.id.pb_download_music_2);
            holder.downloadBars[2] = (ProgressBar)convertView.findViewById(R.id.pb_download_music_3);
            holder.playingBars[0] = (ProgressBar)convertView.findViewById(R.id.pb_listening_test_playing_1);
            holder.playingBars[1] = (ProgressBar)convertView.findViewById(R.id.pb_listening_test_playing_2);
            holder.playingBars[2] = (ProgressBar)convertView.findViewById(R.id.pb_listening_test_playing_3);
            holder.pauseBars[0] = (ProgressBar)convertView.findViewById(R.id.pb_listening_test_pause_1);
            holder.pauseBars[1] = (ProgressBar)convertView.findViewById(R.id.pb_listening_test_pause_2);
            holder.pauseBars[2] = (ProgressBar)convertView.findViewById(R.id.pb_listening_test_pause_3);
            // Three square cells per row, sized from the screen width minus the margins
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(20.0F)) / 3, (DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(20.0F)) / 3);
            // Outer margins of 5 and 2.5 dp and the middle cell's 2.5 dp on each side add up to
            // the 20 dp subtracted from the width; if 20 dp is 60 px on a 1080 px wide screen,
            // each cell is 340 px square.
            layoutParams.leftMargin = DeviceUtil.dip2px(5.0F);
            layoutParams.rightMargin = DeviceUtil.dip2px(2.5F);
            holder.rows[0].setLayoutParams(layoutParams);
            layoutParams = new LinearLayout.LayoutParams((DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(20.0F)) / 3, (DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(20.0F)) / 3);
            layoutParams.leftMargin = DeviceUtil.dip2px(2.5F);
            layoutParams.rightMargin = DeviceUtil.dip2px(2.5F);
            holder.rows[1].setLayoutParams(layoutParams);
            layoutParams = new LinearLayout.LayoutParams((DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(20.0F)) / 3, (DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(20.0F)) / 3);
            layoutParams.leftMargin = DeviceUtil.dip2px(2.5F);
            layoutParams.rightMargin = DeviceUtil.dip2px(5.0F);
            holder.rows[2].setLayoutParams(layoutParams);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();

        int i;
        // Resets all three cells first, because a recycled view keeps the previous row's state and
        // the last row of a group may hold fewer than three musics.
        for(i = 0; i < 3; ++i) {
            holder.rows[i].setVisibility(View.GONE);
            holder.titles[i].setVisibility(View.INVISIBLE);
            holder.flags[i].setVisibility(View.GONE);
            holder.downloadButtons[i].setVisibility(View.GONE);
            holder.downloadBars[i].setVisibility(View.GONE);
            holder.playingBars[i].setVisibility(View.GONE);
            holder.pauseBars[i].setVisibility(View.GONE);
        }

        List<Music> musics = this.groups.get(groupPosition).getMusicList(childPosition);
        // Records this binding for updateMusic and replaces any row this holder showed before.
        this.holderMusicMap.put(holder, musics);

        // bindBanner makes a cell visible again after the reset, so a null entry leaves its cell
        // hidden.
        for(i = 0; i < musics.size(); ++i) {
            Music music = musics.get(i);
            if (music != null) {
                this.bindBanner(i, holder, music);
                this.updateBadge(i, holder, music);
                this.updateDownloadState(i, holder, music);
                this.bindClickListeners(i, holder, music);
                this.updatePlayState(i, holder, music);
                // A cell is highlighted only when playingMusic is set and has the same getId as
                // the cell's music.
                this.highlightRow(i, holder, music, this.playingMusic != null && this.playingMusic.getId() == music.getId());
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts rows, not musics: a group of 7 musics has 3 children holding 3, 3 and 1.
        return this.groups != null ? this.groups.get(groupPosition).getListCount() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups != null ? this.groups.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return this.groups != null ? this.groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0L;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates a new header view on each call, so the styling below always starts from a fresh
        // layout.
        View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_type_item, parent, false);
        TextView typeName = (TextView)groupView.findViewById(R.id.tv_type_name);
        MusicGroup group = this.groups.get(groupPosition);
        typeName.setText(group.getName());
        if (group.isRecommended()) {
            typeName.setTextColor(typeName.getResources().getColor(R.color.color_ff6385));
            Drawable recomDrawable = typeName.getResources().getDrawable(R.drawable.icon_recommend_music);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first.
            recomDrawable.setBounds(0, 0, recomDrawable.getIntrinsicWidth(), recomDrawable.getIntrinsicHeight());
            typeName.setCompoundDrawables(recomDrawable, null, null, null);
            typeName.setCompoundDrawablePadding(DeviceUtil.dip2px(5.0F));
        } else {
            typeName.setTextColor(typeName.getResources().getColor(R.color.color_858585));
            typeName.setCompoundDrawables(null, null, null, null);
            typeName.setCompoundDrawablePadding(0);
        }

        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps on cells are handled by the listeners set in bindClickListeners.
        return true;
    }
}

/*
 * Feeds the activity's musicVideos list into the grid, inflating one cell layout per holder and,
 * on bind, filling the banner, name and description from the bean. The list is read through the
 * activity field on every call, so replacing that field and calling notifyDataSetChanged shows new
 * data. Binding also records the holder and its bean in viewHolderBeans for the activity's
 * download events.
 */
package com.renvozo.myxj.media.mv;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.bean.MusicVideoLang;
import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class MusicVideoAdapter extends RecyclerView.Adapter {
    final MusicVideoCenterActivity activity;

    MusicVideoAdapter(MusicVideoCenterActivity activity) {
        super();
        this.activity = activity;
    }

    public MusicVideoBean getItem(int pos) {
        // Returns null for a null or empty list; otherwise pos must lie within the list.
        if (activity.musicVideos != null && !activity.musicVideos.isEmpty()) {
            return activity.musicVideos.get(pos);
        }
        return null;
    }

    public MusicVideoViewHolder createItemViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View itemView = inflater.inflate(R.layout.music_video_center_item, parent, false);
        return new MusicVideoViewHolder(activity, itemView);
    }

    public void bindItem(MusicVideoViewHolder holder, int pos) {
        MusicVideoBean bean = getItem(pos);
        if (bean != null) {
            // onEventMainThread compares this id to match download events to the holder.
            holder.musicVideoId = bean.getId();
            activity.viewHolderBeans.put(holder, bean);
            // The shared ImageLoader is checked on every bind, before displayImage uses it.
            if (!ImageLoader.getInstance().isInited()) {
                com.nostra13.universalimageloader.b.b.a(activity, true, false);
            }
            ImageLoader.getInstance().displayImage(bean.getZh_banner(), holder.background, activity.displayOptions);
            List<MusicVideoLang> list = bean.getLang();
            if (list != null && !list.isEmpty()) {
                // Only the first language entry is used; a null or empty name or description
                // leaves whatever text the view already holds, which after recycling is from
                // another item.
                MusicVideoLang musicVideoLang = list.get(0);
                if (!TextUtils.isEmpty(musicVideoLang.getName())) {
                    holder.nameView.setText(musicVideoLang.getName().trim());
                }
                if (!TextUtils.isEmpty(musicVideoLang.getDescription())) {
                    holder.infoView.setText(musicVideoLang.getDescription().trim());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return activity.musicVideos == null ? 0 : activity.musicVideos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        bindItem((MusicVideoViewHolder) viewHolder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createItemViewHolder(parent, type);
    }
}

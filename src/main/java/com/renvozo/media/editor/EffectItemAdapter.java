/*
 * RecyclerView adapter for the effect list that reads its items from the owning fragment's
 * musicVideos list and binds each one to an EffectViewHolder. onCreateViewHolder looks up each
 * holder's views once. bindItemView then fills in the name, thumbnail, download progress, status
 * badge, title colour and selection overlay, and it resets visibilities on every bind because
 * holders are recycled. The list is shared with the fragment: getItemCount, getItem, addItem and
 * removeItem all read or change panel.musicVideos directly, and the selected item is compared
 * through panel.selected.
 */
package com.renvozo.media.editor;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.bean.MusicVideoLang;
import com.renvozo.meiyancamera.share.dialog.MusicVideoFlags;
import com.renvozo.myxj.util.NullSafeUtil;
import com.myetueutu.meiamera.R;

/**
* 效果列表的 item 适配器
*/
class EffectItemAdapter extends RecyclerView.Adapter {

    /**
     * Owning fragment, which supplies the item list, the selected item, the image display options,
     * resources and the activity.
     */
    final MusicVideoListFragment panel;

    EffectItemAdapter(final MusicVideoListFragment panel) {
        this.panel = panel;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
        // Inflated with a null parent.
        View view = View.inflate(parent.getContext(), R.layout.media_effect_item, null);
        EffectViewHolder holder = new EffectViewHolder(panel, view);
        holder.selectedLayout = (LinearLayout) view
            .findViewById(R.id.llayout_selected);
        holder.effectImage = (ImageView) view
            .findViewById(R.id.btnEffectItem);
        holder.nameText = (TextView) view
            .findViewById(R.id.textEffectItem);
        holder.titleBackground = (LinearLayout) view
            .findViewById(R.id.llayout_title_bg);
        holder.progressLayout = (LinearLayout) view
            .findViewById(R.id.llayout_progress);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
        holder.statusIcon = (ImageView) view
            .findViewById(R.id.img_mv_icon);
        return holder;
    }

    /**
     * Returns null when the shared list is null or empty; otherwise returns the element at
     * position.
     */
    public MusicVideoBean getItem(int position){

        if(panel.musicVideos != null && !panel.musicVideos.isEmpty()){
            return  panel.musicVideos.get(position);
        }

        return null;
    }

    /**
     * Inserts into the shared list; does nothing when the list is null.
     */
    public void addItem(int position ,MusicVideoBean musicVideoBean){

        if(panel.musicVideos != null ){
            panel.musicVideos.add(position,musicVideoBean);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        bindItemView((EffectViewHolder) viewHolder, i);
    }

    /**
     * item view 绑定数据
     */
    public void bindItemView(EffectViewHolder holder, int position) {
        // A null or empty list has nothing to bind.
        if(getItemCount() == 0){
            return;
        }
        final MusicVideoBean mvBean = getItem(position);

        // Records which item this recycled holder now shows.
        holder.musicId = mvBean.getId();
        // Hidden first because a recycled holder may still show progress from an earlier item;
        // only states 2 and 5 turn it back on below.
        holder.progressLayout.setVisibility(View.GONE);

        panel.beautyHelper.ensureInitialized(panel.getActivity());

        //获取下文字
        if(NullSafeUtil.unboxLongOrDefault(mvBean.getId(),-1) == 0){  // id 为 0 显示为不加滤镜
            holder.nameText.setText(R.string.video__video_effect_none);
        }else if(NullSafeUtil.unboxLongOrDefault(mvBean.getId(),-1) == 1000){  // id 为 1000 显示为美颜
            holder.nameText.setText(R.string.video__video_effect_meiyan);
        }else{
            // Any other id takes its display name from the database language entry, and the name
            // view is made visible again in case a recycled holder had hidden it.
            MusicVideoLang mvLang = MusicDbManager.findMusicVideoLang(NullSafeUtil.unboxLongOrDefault(mvBean.getId(), 0));
            if(mvLang != null){
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(mvLang.getName());
            }else{ //没有对应的文字
                holder.nameText.setVisibility(View.GONE);
            }
        }

        // For non-local items, the thumbnail and badge depend on downloadState; local items use a
        // bundled drawable and never show a badge.
        if(!NullSafeUtil.unboxBooleanOrDefault(mvBean.getIs_local(),false)){
            boolean isDownloading = false;
            boolean isDowning = false;
            int downloadState = NullSafeUtil.unboxInt(mvBean.getDownloadState());
            // State 1 loads the banner through the panel and sets isDownloading, which later
            // suppresses the lock and download badges.
            if(downloadState == 1){//下载完成
                panel.loadBanner(mvBean, holder.effectImage);
                isDownloading = true;
            }else{

                // States 2 and 5 show the progress bar with the stored download progress; every
                // state other than 1 shows banner_thumb through Universal Image Loader.
                if(NullSafeUtil.unboxInt(mvBean.getDownloadState()) == 2 ||
                    NullSafeUtil.unboxInt(mvBean.getDownloadState()) == 5){
                        holder.progressLayout.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(mvBean.getDownloadProgress());
                        isDowning = true;
                }

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage( mvBean.getBanner_thumb(), holder.effectImage, panel.displayOptions);
            }

            holder.statusIcon.setVisibility(View.VISIBLE);
            //判断new---》 lock --》 limit --》 hot --》 download
            if( NullSafeUtil.unboxBoolean(mvBean.getIs_newDownload())){
                holder.statusIcon.setImageResource(R.drawable.icon_mv_new);
            }else if(MusicVideoFlags.loadFlag(mvBean) && !isDownloading){
                holder.statusIcon.setImageResource(R.drawable.icon_mv_lock);
            }else if(NullSafeUtil.unboxInt(mvBean.getIs_limit()) == 1){
                holder.statusIcon.setImageResource(R.drawable.icon_mv_limit);
            }else if(NullSafeUtil.unboxInt(mvBean.getIs_hot()) == 1){
                holder.statusIcon.setImageResource(R.drawable.icon_mv_hot);
            }else if(!isDownloading && !isDowning){
                holder.statusIcon.setImageResource(R.drawable.icon_mv_download);
            }else{
                holder.statusIcon.setVisibility(View.GONE);
            }

        }else {
            int resid = R.drawable.effects_yuantu;
            try {
                resid = panel.getResources()
                    .getIdentifier(mvBean.getBanner_thumb(), "drawable", panel.getActivity().getPackageName());
            }catch (Exception e){
                //nothing to do
            }
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + resid, holder.effectImage, panel.displayOptions);

            holder.statusIcon.setVisibility(View.GONE);
        }

        // A missing or unparsable rgb leaves 0, a fully transparent colour, for both the title bar
        // and the selection overlay.
        int rgb = 0;
        try {
            rgb = Color.parseColor(mvBean.getRgb());
        }catch (Exception e){
            // 颜色解析失败时使用默认值
        }
        holder.titleBackground.setBackgroundColor(rgb);
        // Only the item whose id equals the panel's selected id shows the overlay, drawn in the
        // item colour at 0.9 alpha; other items use INVISIBLE, which keeps their layout space.
        if(NullSafeUtil.equalLongs(panel.selected.getId(),mvBean.getId())){
            holder.selectedLayout.setBackgroundColor(rgb);
            holder.selectedLayout.setVisibility(View.VISIBLE);
            holder.selectedLayout.setAlpha(0.9f);
        }else {
            holder.selectedLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes from the shared list; does nothing when the list is null.
     */
    public void removeItem(int position){
        if(panel.musicVideos != null ){
            panel.musicVideos.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and bindItemView relies on this to return early.
        return panel.musicVideos == null ? 0 : panel.musicVideos.size();
    }

}

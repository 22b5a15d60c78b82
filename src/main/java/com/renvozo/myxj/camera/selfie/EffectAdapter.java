/*
 * Binds EffectItemData rows for the FoldView of a BaseEffectsFragment, asking the host whether it
 * is in filter mode to choose the selection icon. Child, top and bottom rows all use
 * SubNodeViewHolder with the same layout, while group rows use HeadViewHolder and bind nothing.
 */
package com.renvozo.myxj.camera.selfie;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.MyxjApplication;
import com.renvozo.library.uxkit.widget.foldview.ChildItem;
import com.renvozo.library.uxkit.widget.foldview.FoldAdapter;
import com.renvozo.library.uxkit.widget.foldview.GroupItem;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.myxj.camera.data.EffectItemData;
import com.myetueutu.meiamera.R;

/**
 * 实现了折叠功能的特效列表Adapter
 */
public class EffectAdapter extends FoldAdapter {
    /**
     * Supplies resources and the filter mode during binding, and is passed into every holder.
     */
    final BaseEffectsFragment host;

    public EffectAdapter(BaseEffectsFragment host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new HeadViewHolder(host,inflater.inflate(R.layout.selfie_effect_head_item,parent,false));
    }

    @Override
    public void bindGroup(RecyclerView.ViewHolder holder, GroupItem item) {

    }

    @Override
    public void bindChild(RecyclerView.ViewHolder holder, ChildItem item) {
        if (holder != null && holder instanceof SubNodeViewHolder) {
            SubNodeViewHolder viewHolder = (SubNodeViewHolder) holder;
            // Hidden first because holders are reused; only the selected item turns it back on
            // below.
            viewHolder.selectedView.setVisibility(View.GONE);
            if (item != null&&item instanceof EffectItemData) {
                EffectItemData effectItem= (EffectItemData) item;
                viewHolder.thumbView.setImageBitmap(BitmapUtil.decodeFromPath(MyxjApplication.getAppContext(), effectItem.thumbPath));
                // With no groupName, itemType is used as a color int; otherwise groupName is
                // treated as a file path and decoded into the background image.
                if (TextUtils.isEmpty(effectItem.groupName)) {
                    //设定默认色
                    viewHolder.nameView.setBackgroundColor((effectItem.itemType));
                } else {
                    viewHolder.nameView.setBackgroundDrawable(new BitmapDrawable(host.getResources(), BitmapUtil.decodeFromPath(MyxjApplication.getAppContext(), effectItem.groupName)));
                }
                // Compared by reference with the adapter's selected item.
                if (getSelectedItem() == item) {

                    // Three icon cases: a locked item outside filter mode, any item in filter
                    // mode, and an unlocked item outside filter mode each get their own drawable.
                    if (effectItem.locked&&!host.isFilterMode()) {//滤镜无锁
                         viewHolder.selectedMaskIconView.setImageResource(R.drawable.btn_beauty_filter_selected);
                    }else if(host.isFilterMode()){
                        viewHolder.selectedMaskIconView.setImageResource(R.drawable.camera_filter_selected);
                    }else {
                        viewHolder.selectedMaskIconView.setImageResource(R.drawable.camera_filter_ori_selected);
                    }
                    // The mask reuses itemType as its color, drawn at 80% opacity.
                    viewHolder.selectedMaskView.setBackgroundColor(effectItem.itemType);
                    viewHolder.selectedMaskView.setAlpha(0.8f);
                    viewHolder.selectedView.setVisibility(View.VISIBLE);
                }
                viewHolder.nameView.setText(effectItem.getLocalizedName());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SubNodeViewHolder(host,inflater.inflate(R.layout.selfie_effect_subnode_item,parent,false));
    }

    @Override
    public RecyclerView.ViewHolder createTopViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SubNodeViewHolder(host,inflater.inflate(R.layout.selfie_effect_subnode_item,parent,false));
    }

    @Override
    public RecyclerView.ViewHolder createBottomViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SubNodeViewHolder(host,inflater.inflate(R.layout.selfie_effect_subnode_item,parent,false));
    }

    @Override
    protected int getAnimationDuration() {
        // Fixed value returned for the fold animation duration.
        return 500;
    }

}

/*
 * Holds the views of one effect list item, found once by EffectItemAdapter, together with the id
 * of the item bound to it; each holder installs a single click listener tied to the owning
 * fragment when it is created.
 */
package com.renvozo.media.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 效果列表的 viewholder
 */
class EffectViewHolder extends RecyclerView.ViewHolder {
    ImageView effectImage;
    TextView nameText;
    ImageView statusIcon;//用来显示 new HOT DOWN
    LinearLayout titleBackground;
    LinearLayout selectedLayout;
    LinearLayout progressLayout;
    ProgressBar progressBar;
    /**
     * Set from the item id on every bind.
     */
    Long musicId; //用来标记

    final MusicVideoListFragment owner;

    public EffectViewHolder(final MusicVideoListFragment owner,final View itemView) {

        super(itemView);
        this.owner = owner;
        itemView.setOnClickListener(new ItemClickListener(owner));
    }

}

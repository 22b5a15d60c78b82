/*
 * Holds the views of one effect row, shared by the child, top and bottom rows in EffectAdapter.
 */
package com.renvozo.myxj.camera.selfie;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.myetueutu.meiamera.R;

public class SubNodeViewHolder extends RecyclerView.ViewHolder {
    final BaseEffectsFragment host;
    public ImageView thumbView,selectedMaskView,selectedMaskIconView;
    public View selectedView;
    public TextView nameView;


    /**
     * Looks up each child view once, here. The fields are public so that EffectAdapter's bindChild
     * sets the thumbnail, name and selection overlay directly. If the layout lacks an id, that
     * field is left null.
     */
    public SubNodeViewHolder(BaseEffectsFragment host, View itemView) {
        super(itemView);
        this.host = host;
        this.thumbView =(ImageView)itemView.findViewById(R.id.iv_selfie_effect_thumb);
        this.selectedMaskView =(ImageView)itemView.findViewById(R.id.iv_selfie_selected_mask);
        this.selectedMaskIconView=(ImageView)itemView.findViewById(R.id.iv_selfie_selected_mask_icon);
        this.selectedView=itemView.findViewById(R.id.rl_selfie_effect_selected);
        this.nameView=(TextView)itemView.findViewById(R.id.tv_selfie_effect_name);
    }
}

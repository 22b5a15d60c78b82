/*
 * Extends EffectAdapter so the bottom item of the selfie effect list is a fixed more-effects entry
 * inflated from selfie_effect_subnode_item, with its holder tied to the owning BeautyMenuFragment.
 */
package com.renvozo.myxj.camera.selfie;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.uxkit.widget.foldview.BottomItem;
import com.myetueutu.meiamera.R;

class SelfieEffectAdapter extends EffectAdapter {
    final BeautyMenuFragment selfieFragment;
    public SelfieEffectAdapter(BeautyMenuFragment selfieFragment, Context context) {
        super(selfieFragment, context);
        this.selfieFragment = selfieFragment;
    }

    @Override
    public void bindBottomItem(RecyclerView.ViewHolder holder, BottomItem info) {
        // The instanceof test also rejects null, and any other holder type is left unbound; the
        // selection marker is always hidden for this entry.
        if(holder!= null && holder instanceof SubNodeViewHolder){
            SubNodeViewHolder vh = (SubNodeViewHolder)holder;
            vh.selectedView.setVisibility(View.GONE);
            vh.thumbView.setImageResource(R.drawable.btn_more_effect);
            vh.nameView.setBackgroundColor(selfieFragment.getResources().getColor(R.color.color_fd6f66));
            vh.nameView.setText(R.string.selfie__more_effect);
        }
    }

    @Override
    public RecyclerView.ViewHolder createBottomViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View itemView = layoutInflater.inflate(R.layout.selfie_effect_subnode_item, parent, false);
        return new SubNodeViewHolder(this.selfieFragment, itemView);
    }
}

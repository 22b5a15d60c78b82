/*
 * Adapter for the makeup fragment that draws the list's bottom item as a fixed "more materials"
 * entry instead of from effect data.
 */
package com.renvozo.myxj.camera.selfie;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.uxkit.widget.foldview.BottomItem;
import com.myetueutu.meiamera.R;

class MoreMaterialsAdapter extends EffectAdapter {

    /**
     * Used for the fragment's resources and to build view holders bound to this fragment.
     */
    final SelfieMakeupFragment fragment;

    public MoreMaterialsAdapter(SelfieMakeupFragment fragment, Context context) {
        super(fragment, context);
        this.fragment = fragment;
    }

    @Override
    public void bindBottomItem(RecyclerView.ViewHolder viewHolder, BottomItem bottomItem) {
        // Holders of other types are left alone. The bottomItem argument is never read, so every
        // bottom item looks the same: hidden selection marker, the more-material icon, a fixed
        // background color and a fixed label.
        if (viewHolder != null && viewHolder instanceof SubNodeViewHolder) {
            SubNodeViewHolder holder = (SubNodeViewHolder) viewHolder;
            holder.selectedView.setVisibility(View.GONE);
            holder.thumbView.setImageResource(R.drawable.btn_more_material);
            holder.nameView.setBackgroundColor(fragment.getResources().getColor(R.color.colorff829d));
            holder.nameView.setText(R.string.selfie__more_materials);
        }
    }

    @Override
    public RecyclerView.ViewHolder createBottomViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SubNodeViewHolder(fragment, inflater.inflate(R.layout.selfie_effect_subnode_item, parent, false));
    }
}

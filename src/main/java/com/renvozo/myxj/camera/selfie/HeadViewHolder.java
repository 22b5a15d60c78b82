/*
 * View holder for group rows; it only keeps the inflated view and the host fragment, and binds
 * nothing.
 */
package com.renvozo.myxj.camera.selfie;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 头部节点的ViewHolder，不做任何绑定
 */
class HeadViewHolder extends RecyclerView.ViewHolder {
    final BaseEffectsFragment host;

    public HeadViewHolder(BaseEffectsFragment host, View itemView) {
        super(itemView);
        this.host=host;
    }
}

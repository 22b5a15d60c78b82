/*
 * Holds the views of one filter row, which the adapter fills in after inflation. Each row view
 * also gets a new click listener bound to the activity when the holder is created.
 */
package com.mt.mtxx.beauty;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下方滤镜效果中的item的holder对象
 * 
 */
class FilterViewHolder extends RecyclerView.ViewHolder {

	ImageView thumbnail;
	TextView label;
	ImageView newBadge;
	public RelativeLayout selectedLayer;
	public ImageView selectedIcon;
	final IMGFilterActivity activity;

	public FilterViewHolder(IMGFilterActivity activity, View itemView) {
		super(itemView);
		this.activity = activity;
		itemView.setOnClickListener(new FilterClickListener(activity));
	}
}

/*
 * Groups one favorites row's image, three text views and check box, along with the fragment that
 * owns them.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FavListViewHolder {
	ImageView imageView;
	TextView titleView;
	TextView subtitleView;
	TextView infoView;
	CheckBox checkBox;
	final FavListCommonFragment fragment;

	FavListViewHolder(FavListCommonFragment fragment) {
		this.fragment = fragment;
	}
}

/*
 * Uses the platform one-line row layout, whose text is each FavItem's toString, its title.
 * setItems appends rather than replaces, so callers clear first.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.taobao.munion.image.ImageLoadListener;
import com.taobao.munion.model.FavItem;

import java.util.List;

/**
 * The rows of a favourites list, one title each.
 */
class FavListAdapter extends ArrayAdapter<FavItem> {

	ImageLoadListener imageLoadListener;

	FavListAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	void setItems(List<FavItem> items) {
		addAll(items);
	}

	void setImageLoadListener(ImageLoadListener listener) {
		imageLoadListener = listener;
	}
}

/*
 * Holds a row's content view and an inflated action view in one frame. The action view is hidden
 * until expand() shows it, and isExpanded reads that visibility back, so visibility is the only
 * expanded state. The item id is a plain field that the caller sets and reads.
 */
package com.taobao.munion.adapters.swipe.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that holds the row's content and, over it, an action view from a layout that shows
 * when the row is expanded. It remembers the id of the item it shows.
 */
public class SwipeRowView extends FrameLayout {

	private View contentView;
	private final View actionView;
	private long itemId;

	public SwipeRowView(Context context, int layoutResId) {
		super(context);
		// With no root given, the layout's own root params are not applied, and addView gives the
		// action view the frame's default params.
		actionView = inflate(context, layoutResId, null);
		addView(actionView);
		actionView.setVisibility(View.GONE);
	}

	public View getContentView() {
		return contentView;
	}

	public void setContentView(View view) {
		// Passing the same view again does nothing. A new view replaces the old one at index 0, so
		// it draws beneath the action view, which stays on top.
		if (view != contentView) {
			if (contentView != null) {
				removeView(contentView);
			}
			contentView = view;
			addView(view, 0);
		}
	}

	public void expand() {
		actionView.setVisibility(View.VISIBLE);
	}

	public void collapse() {
		actionView.setVisibility(View.GONE);
	}

	public boolean isExpanded() {
		return actionView.getVisibility() == View.VISIBLE;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}
}

/*
 * Lays out three slots in a horizontal row: a left slot sized to its item, a title slot that takes
 * the rest of the width, and a slot for the item list. Every change to the items clears that slot
 * and rebuilds one view per item through itemView, each with a click handler that calls the item's
 * onClick. The title view is replaced whole, and the stored item click listener is moved onto each
 * new title.
 */
package com.taobao.munion.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar of a page: an item on the left, a title in the middle (a text or a layout whose
 * root is a text view, such as the search box) and the bar's items on the right. A tap on an item
 * goes to the item; a tap on the title goes to the item click listener.
 */
public class ActionBar extends LinearLayout {

	private final FrameLayout leftSlot;
	private final FrameLayout titleSlot;
	private final LinearLayout itemsSlot;

	private View leftView;
	private View titleView;
	private ActionItem rightItem;
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private OnClickListener itemClickListener;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		leftSlot = new FrameLayout(context);
		addView(leftSlot, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		titleSlot = new FrameLayout(context);
		// Width 0 with weight 1 gives the title all the space that is left once the side slots are
		// measured.
		addView(titleSlot, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		itemsSlot = new LinearLayout(context);
		addView(itemsSlot, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the layout with the given id as the title.
	 */
	public void setTitleResource(int layoutId) {
		// Inflated against titleSlot without attaching, so the root gets FrameLayout parameters
		// and setTitleView can add it.
		setTitleView(LayoutInflater.from(getContext()).inflate(layoutId, titleSlot, false));
	}

	public void setTitle(String title) {
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER);
		text.setText(title);
		setTitleView(text);
	}

	/**
	 * Sets the text of the title when the title is a text view, such as the search box.
	 */
	public void setEditText(String text) {
		if (titleView instanceof TextView) {
			((TextView) titleView).setText(text);
		}
	}

	/**
	 * Marks the left item as showing the new Taobao (its selected state).
	 */
	public void setNewTaobao(boolean newTaobao) {
		if (leftView != null) {
			leftView.setSelected(newTaobao);
		}
	}

	/**
	 * Sets the text of the wall switcher among the items.
	 */
	public void setSwitchWallText(String text) {
		for (ActionItem item : items) {
			if (item instanceof ExchangeAction && item.getIconView() instanceof TextView) {
				((TextView) item.getIconView()).setText(text);
			}
		}
	}

	public void setLeftItem(ActionItem item) {
		leftSlot.removeAllViews();
		leftView = itemView(item);
		leftSlot.addView(leftView);
	}

	/**
	 * Makes item the right-most of the bar's items, in place of the previous right item.
	 */
	public void setRightItem(ActionItem item) {
		// The old right item leaves the list first. The new one is appended, unless it is already
		// present, in which case it keeps its place.
		if (rightItem != null) {
			items.remove(rightItem);
		}
		rightItem = item;
		if (!items.contains(item)) {
			items.add(item);
		}
		showItems();
	}

	public void addItem(ActionItem item) {
		// Duplicates are ignored, so addItem never lists an item twice.
		if (!items.contains(item)) {
			items.add(item);
			showItems();
		}
	}

	public void setItemAt(ActionItem item, int position) {
		// Positions outside the list are ignored, so this replaces an item and never grows the
		// list.
		if (position >= 0 && position < items.size()) {
			items.set(position, item);
			showItems();
		}
	}

	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
		if (titleView != null) {
			// Applied to the current title at once and kept for titles set later.
			titleView.setOnClickListener(listener);
		}
	}

	private void setTitleView(View view) {
		titleSlot.removeAllViews();
		titleView = view;
		titleSlot.addView(view);
		if (itemClickListener != null) {
			view.setOnClickListener(itemClickListener);
		}
	}

	private void showItems() {
		itemsSlot.removeAllViews();
		for (ActionItem item : items) {
			itemsSlot.addView(itemView(item));
		}
	}

	private View itemView(final ActionItem item) {
		// An item with its own view reuses it, and any other item gets an ImageView, left empty
		// when the icon resource is 0. A reused view still inside an earlier slot is taken out of
		// it first, because a view can have only one parent.
		View view = item.getIconView();
		if (view == null) {
			ImageView icon = new ImageView(getContext());
			if (item.getIconRes() != 0) {
				icon.setImageResource(item.getIconRes());
			}
			view = icon;
		} else if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// Each rebuild sets a fresh listener, which replaces any click listener the item's view
		// already had.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item.onClick(v);
			}
		});
		return view;
	}
}

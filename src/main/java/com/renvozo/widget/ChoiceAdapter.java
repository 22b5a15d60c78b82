/*
 * Renders each string of an array as a list row with a check icon and a divider, for the list
 * inside SizeChoiceDialog. Rows are recycled through a ChoiceViewHolder kept in each view's tag.
 * The row whose position equals selectedIndex shows the check, and the last row hides its divider.
 * Moving the selection takes setSelectedIndex followed by notifyDataSetChanged, as
 * ChoiceItemClickListener does.
 */
package com.renvozo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.myetueutu.meiamera.R;

class ChoiceAdapter extends BaseAdapter {
	final SizeChoiceDialog dialog;
	
	private LayoutInflater inflater;
	private int selectedIndex;
	private String[] items;

	public ChoiceAdapter(SizeChoiceDialog dialog, Context context, String[] items, int selectedIndex) {
		this.dialog = dialog;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Only stores the index, so rows redraw after the caller calls notifyDataSetChanged; always
	 * returns true.
	 */
	public boolean setSelectedIndex(int index) {
		this.selectedIndex = index;
		return true;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoiceViewHolder viewHolder;

		// On a row's first use, inflate it and cache its child views in a holder stored as the
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.imgsize_chose_item_portrait, null);
			viewHolder = new ChoiceViewHolder(this);
			viewHolder.checkedIcon = (ImageView) convertView.findViewById(R.id.item_checked);
			viewHolder.description = (TextView) convertView.findViewById(R.id.item_des);
			viewHolder.divider = convertView.findViewById(R.id.view_division);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChoiceViewHolder) convertView.getTag();
		}

		if (position == selectedIndex) {
			viewHolder.checkedIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space in the layout, unlike GONE.
			viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
		}

		// A recycled view may come from any row, so both branches must reset visibility; only the
		// last row drops its divider.
		if (position == getCount() - 1) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}

		viewHolder.description.setText(items[position]);
		return convertView;
	}
}

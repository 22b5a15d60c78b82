/*
 * Feeds a list of SuggestItem objects to the suggestion ListView owned by SuggestEditController,
 * looking up layouts, ids and drawables by name through the controller's context. Each row is
 * inflated once and then reused through a SuggestViewHolder kept in the view's tag. updateData
 * swaps the backing list and makes the list redraw.
 */
package com.taobao.munion.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.munion.model.SuggestItem;
import com.umeng.common.ufp.ResourceHelper;

import java.util.ArrayList;

public class SuggestAdapter extends BaseAdapter {
	
	final SuggestEditController controller;
	
	ArrayList<SuggestItem> suggestions;
	
	public SuggestAdapter(SuggestEditController controller, ArrayList suggestions) {
		this.controller = controller;
		this.suggestions = suggestions;
	}
	
	/**
	 * Replaces the list reference rather than its contents; notifyDataSetChanged makes the
	 * ListView ask again for the count and the rows.
	 */
	public void updateData(ArrayList<SuggestItem> data) {
		suggestions = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a different item after updateData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(controller.context).inflate(
					ResourceHelper.getInstance(controller.context)
							.layout("munion_search_suggest_list_item"), null);
			holder = new SuggestViewHolder(controller);
			holder.title = (TextView) convertView
					.findViewById(ResourceHelper.getInstance(controller.context).id(
							"munion_suggest_text"));
			holder.icon = (ImageView) convertView.findViewById(ResourceHelper.getInstance(
					controller.context).id("munion_suggest_icon"));
			convertView.setTag(holder);
		} else {
			holder = (SuggestViewHolder) convertView.getTag();
		}
		// A null item leaves a reused row showing whatever it held before.
		SuggestItem item = (SuggestItem) getItem(position);
		if (null != item) {
			holder.title.setText(item.getKeyword());
			// An item with a positive time gets the history icon. Items with a time of zero or
			// less get the search icon.
			if (item.getTime() > 0) {
				holder.icon.setImageResource(ResourceHelper
						.getInstance(controller.context)
						.drawable("munion_title_suggest_icon_history"));
			} else {
				holder.icon.setImageResource(ResourceHelper
						.getInstance(controller.context)
						.drawable("munion_title_suggest_icon_search"));
			}
		}
		return convertView;
	}
}

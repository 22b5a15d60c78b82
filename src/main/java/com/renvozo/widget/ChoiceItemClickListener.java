/*
 * Handles a tap on a row of SizeChoiceDialog's list: stores the position in the dialog and the
 * adapter, and redraws so the check moves. It then reports the index to the dialog's listener if
 * one is set.
 */
package com.renvozo.widget;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
	final SizeChoiceDialog dialog;
	
	ChoiceItemClickListener(SizeChoiceDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.selectedIndex = position;
		dialog.adapter.setSelectedIndex(position);
		dialog.adapter.notifyDataSetChanged();

		if (dialog.listener != null) {
			dialog.listener.onSelected(position);
		}
	}
}

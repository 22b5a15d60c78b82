/*
 * Caches one row's child views; ChoiceAdapter keeps it in the row's tag so recycled rows skip
 * lookups.
 */
package com.renvozo.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChoiceViewHolder {
	ImageView checkedIcon;
	TextView description;
	View divider;
	final ChoiceAdapter adapter;

	ChoiceViewHolder(ChoiceAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Holds a suggestion row's icon and title views; SuggestAdapter keeps it in the row's tag so the
 * row can be reused.
 */
package com.taobao.munion.common;

import android.widget.ImageView;
import android.widget.TextView;

public class SuggestViewHolder {

	final SuggestEditController controller;

	ImageView icon;
	TextView title;

	public SuggestViewHolder(SuggestEditController controller) {
		this.controller = controller;
	}

}

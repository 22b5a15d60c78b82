/*
 * Keeps the views of one three-cell music row as parallel arrays of length three, so index i in
 * every array belongs to the same cell; getChildView fills them once and stores the holder in the
 * row view's tag.
 */
package com.renvozo.myxj.media.music.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	ImageView[] covers;
	RelativeLayout[] rows;
	TextView[] titles;
	ImageView[] flags;
	ImageButton[] downloadButtons;
	ProgressBar[] playingBars;
	ProgressBar[] pauseBars;
	ProgressBar[] downloadBars;

	public ViewHolder() {
		covers = new ImageView[3];
		rows = new RelativeLayout[3];
		titles = new TextView[3];
		flags = new ImageView[3];
		downloadButtons = new ImageButton[3];
		playingBars = new ProgressBar[3];
		pauseBars = new ProgressBar[3];
		downloadBars = new ProgressBar[3];
	}
}

/*
 * Dialog that lists strings, marks the selected one and reports taps to an OnSizeSelectedListener.
 * onCreate inflates the layout, applies any title given earlier through setTitle, attaches
 * ChoiceItemClickListener and builds ChoiceAdapter. The package-private adapter, selectedIndex and
 * listener fields are what that click listener reads and updates.
 */
package com.renvozo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.myetueutu.meiamera.R;

public class SizeChoiceDialog extends Dialog {
	private Context context;
	ChoiceAdapter adapter;
	int selectedIndex;
	OnSizeSelectedListener listener;

	private TextView titleView;
	private ListView listView;

	private String[] items;

	/**
	 * -1 means no title was set; onCreate fills the title view only otherwise.
	 */
	private int titleResId = -1;

	public SizeChoiceDialog(Context context, int theme, String[] items, int selectedIndex, OnSizeSelectedListener listener) {
		super(context, theme);
		this.context = context;
		this.items = items;
		this.selectedIndex = selectedIndex;
		this.listener = listener;
	}

	private void setupAdapter() {
		adapter = new ChoiceAdapter(this, context, items, selectedIndex);
		listView.setAdapter(adapter);

		updateListHeight();
	}

	// shows at most five rows of 48dp each
	private void updateListHeight() {
		// For example, density 2 with 3 items gives 2*48*3 = 288 px, while 8 items cap at 2*48*5 =
		// 480 px.
		int height = 0;
		if (items.length <= 5) {
			height = (int) (DeviceUtil.getDensity() * 48f * items.length);
		} else {
			height = (int) (DeviceUtil.getDensity() * 48f * 5);
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		listView.setLayoutParams(layoutParams);
	}

	@Override
	public void dismiss() {
		// Exceptions from the platform dismiss are logged instead of reaching the caller.
		try {
			super.dismiss();
		} catch (Exception e) {
			Debug.logException(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_imgsize_chose_portrait);

		titleView = (TextView) findViewById(R.id.dialog_text_title);
		if (titleResId != -1) {
			if (context != null) {
				titleView.setText(context.getString(titleResId));
			}
		}

		listView = (ListView) findViewById(R.id.choice_listview);
		listView.setOnItemClickListener(new ChoiceItemClickListener(this));

		setupAdapter();
	}

	@Override
	public void setTitle(int id) {
		// The id is stored for onCreate to put into the layout's own title view, so it reaches
		// that view only when set before the dialog is first created.
		titleResId = id;
		super.setTitle(id);
	}
}

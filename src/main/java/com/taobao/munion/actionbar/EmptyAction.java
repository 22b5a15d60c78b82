/*
 * Action slot that shows the given content view with the given enabled flag and ignores clicks.
 */
package com.taobao.munion.actionbar;

import android.view.View;

public class EmptyAction extends BaseAction {

	public EmptyAction(View contentView, boolean actionBarEnable) {
		super(contentView, actionBarEnable);
	}

	@Override
	public void onClick(View view) {

	}

}

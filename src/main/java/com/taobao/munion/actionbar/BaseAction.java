/*
 * Holds the icon and enabled state for action items and leaves only onClick to subclasses. Each
 * constructor sets either an icon resource id or an icon view, and the other stays 0 or null.
 */
package com.taobao.munion.actionbar;

import android.view.View;

public abstract class BaseAction implements ActionItem {

	private int iconRes;
	private View iconView;
	/**
	 * Only the two-argument view constructor sets this. The other constructors leave it false.
	 */
	private boolean enabled;

	public BaseAction(int iconRes) {
		this.iconRes = iconRes;
	}

	public BaseAction(View iconView) {
		this.iconView = iconView;
	}

	public BaseAction(View iconView, boolean enabled) {
		this.iconView = iconView;
		this.enabled = enabled;
	}

	@Override
	public int getIconRes() {
		return iconRes;
	}

	@Override
	public View getIconView() {
		return this.iconView;
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

}

/*
 * Contract for one action-bar slot: an icon given either as a resource id or as a ready view, an
 * enabled flag, and a click handler.
 */
package com.taobao.munion.actionbar;

import android.view.View;

public interface ActionItem {

	int getIconRes();

	View getIconView();

	boolean isEnabled();

	void onClick(View view);
}

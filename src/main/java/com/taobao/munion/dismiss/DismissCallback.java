/*
 * Receives a swiped list child and its adapter position once SwipeTouchListener decides that the
 * gesture counts as a dismiss.
 */
package com.taobao.munion.dismiss;

import android.view.View;

public interface DismissCallback {

	public void onDismiss(View view, int position);
}

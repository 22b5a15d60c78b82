/*
 * Called by DismissAdapter with the adapter position when a row's click view is tapped.
 */
package com.taobao.munion.dismiss;

public interface ItemClickListener {

	void onItemClick(int position);

}

/*
 * Contract for removing list rows; callers pass positions in descending order.
 */
package com.taobao.munion.adapters.swipe;

import android.widget.AbsListView;

/**
 * Deletes the rows at the given positions of a list, given highest first.
 */
public interface ItemDeleter {

	void deleteItems(AbsListView listView, int[] positions);
}

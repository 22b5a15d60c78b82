/*
 * Wraps a list adapter so that each row is a SwipeRowView, which a swipe can expand and a collapse
 * button can close. setListView must run first: it creates the SwipeTouchListener that reports
 * swipes back through onDismiss, and setDismissFilter, enable and dismiss all depend on it. At
 * most one row is recorded as expanded. Its item id is kept so that getView can restore the
 * expanded state when rows are recycled. Deletions go to the ItemDeleter with positions ordered
 * from highest to lowest.
 */
package com.taobao.munion.dismiss;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.RecyclerListener;
import android.widget.BaseAdapter;

import com.taobao.munion.adapters.ListAdapterWrapper;
import com.taobao.munion.adapters.swipe.ItemDeleter;
import com.taobao.munion.adapters.swipe.views.SwipeRowView;
import com.taobao.munion.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DismissAdapter extends ListAdapterWrapper implements
		DismissCallback {

	/**
	 * The row currently recorded as expanded, or null. reset clears it together with
	 * expandedItemId.
	 */
	public SwipeRowView expandedView;
	/**
	 * Item id of the expanded row, or IGNORE_ITEM_VIEW_TYPE (-1) when no row is expanded. getView
	 * compares it with each item's id.
	 */
	private long expandedItemId;
	private final int collapseViewId;
	private final int layoutResId;
	private final int clickViewId;
	private ItemDeleter deleter;
	private SwipeTouchListener touchListener;
	private final int animationDuration = 150;
	ItemClickListener itemClickListener;

	public DismissAdapter(BaseAdapter baseAdapter, int layoutResId,
			int collapseViewId, int clickViewId, ItemDeleter deleter) {
		super(baseAdapter);
		this.clickViewId = clickViewId;
		this.layoutResId = layoutResId;
		this.collapseViewId = collapseViewId;
		// Starts with no expanded row, using the view-type constant as the "none" marker.
		this.expandedItemId = BaseAdapter.IGNORE_ITEM_VIEW_TYPE;

		this.deleter = deleter;
	}

	private void deleteItems(Collection<Integer> positions) {
		ArrayList<Integer> deleteList = new ArrayList<Integer>(positions);
		// The list is sorted in ascending order and then read backwards. For example, {2, 7, 4}
		// sorts to [2, 4, 7] and becomes [7, 4, 2], so removing one item never shifts the
		// positions still waiting to be removed.
		Collections.sort(deleteList);

		// highest position first
		int[] realPositions = new int[deleteList.size()];
		for (int j = 0; j < deleteList.size(); j++) {
			realPositions[j] = deleteList.get(deleteList.size() - 1 - j);
		}
		deleter.deleteItems(getListView(), realPositions);
	}

	private List<View> getViewsAt(Collection<Integer> positions) {
		List<View> list = new ArrayList<View>();
		// Only children currently on screen are examined, so positions that are scrolled out of
		// view produce no view.
		for (int i = 0; i < getListView().getChildCount(); i++) {
			View child = getListView().getChildAt(i);
			if (positions.contains(getListView().getPositionForView(child))) {
				list.add(child);
			}
		}
		return list;
	}

	private void collapseExpanded() {
		// Does nothing when no row is expanded.
		if (expandedView != null) {
			expandedView.collapse();
			reset();
		}
	}

	/**
	 * Clears the expansion record and detaches the touch listener, and enable reattaches it. Both
	 * methods do nothing before setListView.
	 */
	public void disable() {
		AbsListView tempListView = getListView();
		if (tempListView != null) {
			reset();
			tempListView.setOnTouchListener(null);
		}
	}

	@Override
	public void onDismiss(View dismissView, int position) {
		SwipeRowView listRow = (SwipeRowView) dismissView;
		// A swipe on a collapsed row expands that row and collapses whichever row was expanded
		// before it.
		if (!listRow.isExpanded()) {
			resetRow(dismissView);
			listRow.expand();
			collapseExpanded();
			// This must come after collapseExpanded, because collapseExpanded calls reset, which
			// would otherwise wipe out the new record.
			setExpandedRow(listRow);
		} else if (expandedView != null) {
			collapseExpanded();
		}
	}

	private void resetRow(View dismissView) {
	}

	private void setExpandedRow(SwipeRowView row) {
		expandedView = row;
		expandedItemId = row.getItemId();
	}

	@Override
	public void setListView(AbsListView listView) {
		super.setListView(listView);
		// A new touch listener is created on every call, so any filter must be set again after
		// this through setDismissFilter.
		touchListener = new SwipeTouchListener(listView, this);

		listView.setOnTouchListener(touchListener);

		listView.setRecyclerListener(new RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
			}
		});
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setDismissFilter(DismissFilter filter) {
		// touchListener is null until setListView runs, so calling this earlier throws a
		// NullPointerException.
		touchListener.setFilter(filter);
	}

	/**
	 * Removes the given adapter positions through the ItemDeleter. Throws IllegalStateException
	 * when no list view has been set.
	 */
	public void dismiss(Collection<Integer> positions) {
		final ArrayList<Integer> actualPositions = new ArrayList<Integer>(
				positions);

		if (getListView() == null) {
			throw new IllegalStateException(
					"Call setListView() on this AnimateDismissAdapter before calling setAdapter()!");
		}

		List<View> dismissViews = getViewsAt(actualPositions);
		if (!dismissViews.isEmpty()) {
			deleteItems(actualPositions);
		} else {
			deleteItems(actualPositions);
		}

	}

	public void enable() {
		AbsListView tempListView = getListView();
		if (tempListView != null) {
			tempListView.setOnTouchListener(touchListener);
		}
	}

	public void reset() {
		expandedView = null;
		expandedItemId = IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		SwipeRowView listRow = (SwipeRowView) convertView;
		// A new row is built only when there is no recycled view, so the collapse-button listener
		// is attached once for each row object.
		if (listRow == null) {
			listRow = new SwipeRowView(parent.getContext(), layoutResId);
			final SwipeRowView collapsible = listRow;
			listRow.findViewById(collapseViewId).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							reset();
							collapsible.collapse();
						}
					});
		}

		// The recycled row's current content view is passed to the wrapped adapter, which may
		// reuse it.
		View newContentView = super.getView(position, listRow.getContentView(),
				parent);
		listRow.setContentView(newContentView);

		// This listener is rebound on every call because a recycled row can now show a different
		// position. setItemClickListener must be called before a click, or onItemClick is called
		// on null.
		listRow.findViewById(clickViewId).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.debug("position =  " + position
								+ "==============================");
						itemClickListener.onItemClick(position);
					}
				});

		long itemId = getItemId(position);
		// Restores the expanded state on whichever view now shows the expanded item, and points
		// expandedView at that view.
		if (itemId == expandedItemId) {
			listRow.expand();
			expandedView = listRow;
		} else {
			listRow.collapse();
		}
		// Stores the id so that setExpandedRow can record it when this row is swiped.
		listRow.setItemId(itemId);
		return listRow;
	}
}

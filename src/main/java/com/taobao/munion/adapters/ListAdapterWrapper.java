/*
 * Forwards counts, items, ids and views to the wrapped adapter and relays its change notices. A
 * list bound to the wrapper therefore refreshes when the inner adapter's data changes. The list
 * view is only stored, for callers to read back.
 */
package com.taobao.munion.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * An adapter that passes everything to the adapter it wraps, and knows the list it serves.
 */
public class ListAdapterWrapper extends BaseAdapter {

	private final BaseAdapter adapter;
	private AbsListView listView;

	public ListAdapterWrapper(BaseAdapter adapter) {
		this.adapter = adapter;
		// Not unregistered here, so every change of the inner adapter reaches this wrapper's own
		// observers for as long as the inner adapter holds it.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				ListAdapterWrapper.this.notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				ListAdapterWrapper.this.notifyDataSetInvalidated();
			}
		});
	}

	public void setListView(AbsListView listView) {
		this.listView = listView;
	}

	public AbsListView getListView() {
		return listView;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(position, convertView, parent);
	}
}

package com.renvozo.album.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

abstract public class BaseListAdapter<T> extends BaseAdapter{

    private static final Object lock = new Object();

    /** Indicates whether the {@code notifyDataSetChanged} method should be called if the list is modified. */
    protected boolean notifyOnChange = true;

    /** The list used to store the items in the adapter. */
    protected List<T> items = new ArrayList<T>();

    /**
     * Replaces the whole list under a lock shared by every list adapter. A null or empty argument
     * returns early, so this call can never clear the adapter.
     */
    public void setItems(Collection<? extends T> items) {
        if (this.items == null || items == null || items.isEmpty()) {
            return;
        }

        synchronized(lock) {
            this.items.clear();
            this.items.addAll(items);
        }

        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reads without the lock, so it assumes setItems runs on the UI thread.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

}

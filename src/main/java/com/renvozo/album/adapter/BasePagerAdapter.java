package com.renvozo.album.adapter;

import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

abstract public class BasePagerAdapter<T> extends PagerAdapter{

    private static final Object lock = new Object();

    /** Indicates whether the {@code notifyDataSetChanged} method should be called if the list is modified. */
    protected boolean notifyOnChange = true;

    /** The list used to store the items in the adapter. */
    protected List<T> items= new ArrayList<T>();

    /**
     * Unlike the list adapter this appends and never clears, so calling it twice shows the items
     * twice. A null or empty argument returns early.
     */
    public void setItems(Collection<? extends T> items) {
        if (this.items == null || items == null || items.isEmpty()) {
            return;
        }

        synchronized(lock) {
            this.items.addAll(items);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

}

/*
 * Collects a plist dict's key/value pairs in document order as parseDict streams them in. beginKey
 * opens a pending entry; setStringValue and setDictValue attach a value and append it, while
 * appendArrayItem accumulates scalar array items until commitPending appends the entry and clears
 * it.
 */
package com.renvozo.makeup.plist;

import java.util.ArrayList;
import java.util.List;

public final class PlistDict {
	public final List<PlistEntry> entries = new ArrayList<PlistEntry>();
	public final List<PlistDict> children = new ArrayList<PlistDict>();
	private PlistEntry pendingEntry = null;
	

	public List<PlistEntry> getEntries(){
		return entries;
	}

	public void beginKey(final String key) {
		pendingEntry = new PlistEntry();
		pendingEntry.key = key;
	}

	public void setDictValue(final List<PlistDict> values) {
		if (pendingEntry == null) {
			return;
		}
		pendingEntry.value = values;
		entries.add(pendingEntry);
	}

	public void commitPending() {
		if (pendingEntry == null) {
			return;
		}
		if (pendingEntry.value == null) {
			return;
		}
		entries.add(pendingEntry);
		pendingEntry = null;
	}

	public void setStringValue(final String value) {
		if (pendingEntry == null) {
			return;
		}
		pendingEntry.value = value;
		entries.add(pendingEntry);
	}

	/**
	 * Items accumulate as "a,b," with a comma after each.
	 */
	public void appendArrayItem(String inode) {
		if (pendingEntry == null || inode == null)
			return;
		if (pendingEntry.value == null) {
			StringBuilder builder = new StringBuilder(inode + ",");
			pendingEntry.value = builder;
		} else {
			StringBuilder builder = (StringBuilder) pendingEntry.value;
			builder.append(inode + ",");
		}
	}

}

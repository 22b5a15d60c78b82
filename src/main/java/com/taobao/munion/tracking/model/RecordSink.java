/*
 * Merges records by key under a lock, keeping first-seen order.
 */
package com.taobao.munion.tracking.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects event records by key; a record whose key is already there counts once more.
 */
public class RecordSink implements TrackerListener {

	private final Map<String, EventRecord> records = new LinkedHashMap<String, EventRecord>();

	/**
	 * A new key stores this record with its count raised; a known key keeps the stored object,
	 * counts it up and takes the newer value.
	 */
	public synchronized void onRecord(EventRecord record) {
		EventRecord known = records.get(record.key);
		if (known == null) {
			record.count++;
			records.put(record.key, record);
		} else {
			known.count++;
			known.value = record.value;
		}
	}

	@Override
	public synchronized void reset() {
		records.clear();
	}
}

/*
 * Wraps each result object unchanged; toString gives back its JSON text.
 */
package com.taobao.munion.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One search result: the item's JSON as the server sent it.
 */
public class SearchItem {

	private final JSONObject json;

	public SearchItem(JSONObject json) {
		this.json = json;
	}

	/**
	 * The results under "result"; null when there are none.
	 */
	public static ArrayList<SearchItem> parseList(JSONObject data) {
		// A null data object and a missing or non-array "result" both give null, not an empty
		// list, so callers must check.
		JSONArray array = data == null ? null : data.optJSONArray("result");
		if (array == null) {
			return null;
		}
		ArrayList<SearchItem> items = new ArrayList<SearchItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			// Entries that are not objects are skipped.
			if (json != null) {
				items.add(new SearchItem(json));
			}
		}
		return items;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}

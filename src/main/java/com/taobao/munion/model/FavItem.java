/*
 * A plain holder filled from JSON; toString returns the title, which is what list adapters show
 * for the item.
 */
package com.taobao.munion.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One favourite of the user: the item's id, title and picture.
 */
public class FavItem {

	public String itemId;
	public String title;
	public String picUrl;

	/**
	 * The favourites in array; a null array gives an empty list.
	 */
	public static ArrayList<FavItem> fromJsonArray(JSONArray array) {
		ArrayList<FavItem> items = new ArrayList<FavItem>();
		if (array == null) {
			return items;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			// Entries that are not objects are skipped, so the list can be shorter than the array.
			if (json != null) {
				FavItem item = new FavItem();
				// optString gives an empty string, never null, for a missing key.
				item.itemId = json.optString("itemId");
				item.title = json.optString("title");
				item.picUrl = json.optString("picUrl");
				items.add(item);
			}
		}
		return items;
	}

	@Override
	public String toString() {
		return title;
	}
}

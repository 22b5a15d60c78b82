/*
 * Builds suggestion lines from two sources. One is a saved history object whose keys are keywords
 * and whose values are times; it is sorted newest first. The other is a server result whose lines
 * give the keyword first. Both builders return an empty list, never null, when there is nothing to
 * read.
 */
package com.taobao.munion.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * One line of the search suggestions: a keyword, and for a line of the history the time it was
 * searched (0 for a suggestion from the server).
 */
public class SuggestItem {

	private final String keyword;
	private final long time;

	public SuggestItem(String keyword, long time) {
		this.keyword = keyword;
		this.time = time;
	}

	public String getKeyword() {
		return keyword;
	}

	public long getTime() {
		return time;
	}

	/**
	 * The history, kept as {keyword: time}, newest first.
	 */
	public static ArrayList<SuggestItem> fromHistory(JSONObject history) {
		ArrayList<SuggestItem> items = new ArrayList<SuggestItem>();
		if (history == null) {
			return items;
		}
		Iterator<String> keys = history.keys();
		while (keys.hasNext()) {
			String keyword = keys.next();
			// optLong gives 0 for a value that is not a number, so such a keyword sorts last.
			items.add(new SuggestItem(keyword, history.optLong(keyword)));
		}
		Collections.sort(items, new Comparator<SuggestItem>() {
			@Override
			public int compare(SuggestItem a, SuggestItem b) {
				// Sorts by time, newest first: times 300, 100 and 200 come out as 300, 200, 100.
				// Collections.sort is stable, so equal times keep the order keys() gave.
				return a.time < b.time ? 1 : (a.time == b.time ? 0 : -1);
			}
		});
		return items;
	}

	/**
	 * The server's suggestions: {"result": [[keyword, count], ...]}.
	 */
	public static ArrayList<SuggestItem> fromSuggestResult(JSONObject result) {
		ArrayList<SuggestItem> items = new ArrayList<SuggestItem>();
		JSONArray lines = result == null ? null : result.optJSONArray("result");
		if (lines == null) {
			return items;
		}
		for (int i = 0; i < lines.length(); i++) {
			JSONArray line = lines.optJSONArray(i);
			// A line may be an array such as ["shoes", 12], where element 0 is taken, or a plain
			// string, taken as it is; [["a",3],"b"] gives a and b.
			String keyword = line == null ? lines.optString(i) : line.optString(0);
			// Empty keywords, such as those from a line with no element 0, are dropped.
			if (keyword != null && keyword.length() > 0) {
				items.add(new SuggestItem(keyword, 0));
			}
		}
		return items;
	}
}

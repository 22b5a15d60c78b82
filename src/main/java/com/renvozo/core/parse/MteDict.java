/*
 * Wraps one parsed plist container, with a tag name in key and its contents in keyValue, and
 * offers typed lookups by key or position. Typed getters go through objectForKey, and
 * booleanValueForKey and intValueForKey fall back to floatValueForKey. Every getter catches
 * exceptions and returns a default (false, 0, 0.0f or null) instead of failing.
 */
package com.renvozo.core.parse;

import android.graphics.Color;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MteDict<T> {
	/**
	 * Tag of the container, compared against MtePlistParser.TAG_ARRAY or TAG_DICT; the empty
	 * default makes type() report TYPE_ARRAY.
	 */
	public String key = "";
	/**
	 * Usually a HashMap of child values; arrays store their elements under keys made of TAG_ITEM
	 * plus the position.
	 */
	public T keyValue = null;

	public MteDict() {
	}

	public MteDict(String key, T keyValue) {
		this.key = key;
		this.keyValue = keyValue;
	}

	public boolean booleanValueForKey(String key) {
		boolean ret = false;
		try {
			Object obj = objectForKey(key);
			if (obj != null) {
				if (obj instanceof Boolean) {
					ret = (Boolean)obj;
				} else {
					// Non-Boolean values take the numeric path: the string "1" becomes 1.0f, then
					// 1, giving true, while "0.5" truncates to 0 and gives false.
					int retValue = intValueForKey(key);
					ret = retValue > 0;
				}
			}
		} catch (Exception e) {
		}

		return ret;
	}

	public int colorValueForKey(String key) {
		int ret = 0;
		try {
			String color = stringValueForKey(key);
			// A null or unparseable color string makes parseColor throw, which leaves the result
			// at 0.
			ret = Color.parseColor(color);
		} catch (Exception e) {
		}

		return ret;
	}

	public Date dateValueForKey(String key) {
		Date ret = null;
		try {
			Object obj = objectForKey(key);
			if (obj != null && obj instanceof Date) {
				ret = (Date)obj;
			}
		} catch (Exception e) {
		}

		return ret;
	}

	public float floatValueForKey(String key) {
		float ret = 0.0f;
		try {
			Object obj = objectForKey(key);
			if (obj != null) {
				if (obj instanceof Float) {
					ret = (Float)obj;
				} else if (obj instanceof Integer) {
					ret = (Integer)obj;
				} else if (obj instanceof String) {
					// Covers plist real values, which the parser stores as their raw text; an
					// unparseable string throws and the result stays 0.0f.
					ret = Float.parseFloat((String)obj);
				}
			}
		} catch (Exception e) {
		}

		return ret;
	}

	public int intValueForKey(String key) {
		int ret = 0;
		try {
			// The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
			ret = (int)floatValueForKey(key);
		} catch (Exception e) {
		}

		return ret;
	}

	public Object objectForIndex(int index) {
		if (key.equals(MtePlistParser.TAG_ARRAY)) {
			if (keyValue != null && keyValue instanceof HashMap && index < size()) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>)keyValue;
				// Array elements live under keys such as "item2" for index 2.
				String indexKey = MtePlistParser.TAG_ITEM + index;
				return map.get(indexKey);
			}
		} else if (key.equals(MtePlistParser.TAG_DICT)) {
			if (keyValue != null && keyValue instanceof HashMap && index < size()) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>)keyValue;
				int count = 0;
				// Walks the entries, counting until it reaches the requested position, so the
				// position follows the HashMap's iteration order.
				Set<Map.Entry<String, Object>> set = map.entrySet();
                Iterator<Map.Entry<String, Object>> iter = set.iterator();
                while (iter.hasNext()) {
                	Object itemValue;
                	Map.Entry<String,Object> mapEntry = iter.next();
                	itemValue = mapEntry.getValue();
                	if (index == count) {
                		return itemValue;
                	}
                	count++;
                }
			}
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	public Object objectForKey(String key) {
		Object ret = null;
		try {
			if (keyValue != null && keyValue instanceof HashMap) {
				HashMap<String, Object> map = (HashMap<String, Object>)keyValue;
				ret = map.get(key);
			} else {
				// Without a map, the lookup only matches when the single value equals the key; a
				// null keyValue throws here and the catch returns null.
				if (keyValue.equals(key)) {
					ret = keyValue;
				}
			}
		} catch (Exception e) {
		}

		return ret;
	}

	public int size() {
   	 int items = 0;
		if (keyValue != null) {
			if (keyValue instanceof HashMap) {
				HashMap<?, ?> map = (HashMap<?, ?>)keyValue;
				items = map.size();
			} else {
				// A single non-map value counts as one item.
				items = 1;
			}
		}

		return items;
	}

	public String stringValueForKey(String key) {
		String ret = null;
		try {
			ret = (String) objectForKey(key);
		} catch (Exception e) {
		}

		return ret;
	}

	public DICT_TYPE type() {
		DICT_TYPE ret = DICT_TYPE.TYPE_ARRAY;
		if (key.equals(MtePlistParser.TAG_DICT)) {
			ret = DICT_TYPE.TYPE_DICT;
		}

		return ret;
	}

	public enum DICT_TYPE {
		TYPE_ARRAY,
		TYPE_DICT,
	}
}

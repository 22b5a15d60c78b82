/*
 * Holds one plist key and its String, StringBuilder or List<PlistDict> value.
 */
package com.renvozo.makeup.plist;

public final class PlistEntry {
	public String key;
	public Object value;
}

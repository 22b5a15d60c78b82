/*
 * A serializable description of an in-app function: a type code, which GetRequestActivity sets to
 * 1, 3 or 5, plus an optional title, ids and a payload object.
 */
package com.renvozo.ad;

import java.io.Serializable;

public class Function implements Serializable {
	private static final long serialVersionUID = 2319410447778925835L;

	public Function(int type) {
		this.type = type;
	}
	
	public Function(int type, String title) {
		this.type = type;
		this.title = title;
	}
	
	public Function() {
	}
	
	public String adId;
	
	public String mid;
	
	public int type;
	
	public Object obj;
	
	public String title;
	
}

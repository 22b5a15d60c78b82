/*
 * The constants are lower-case, so name() and valueOf use ewall, app and tuan exactly as written.
 */
package com.taobao.munion.common;

/**
 * The kind of wall a search box belongs to; each keeps its own search history.
 */
public enum SuggestEditController$WallType {
	ewall, app, tuan;
}

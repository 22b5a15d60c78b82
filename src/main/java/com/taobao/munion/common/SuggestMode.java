/*
 * A two-value mode enum, search or normal, visible only inside this package.
 */
package com.taobao.munion.common;

enum SuggestMode {

	search,
	normal;
}

/*
 * Callback that receives the final keyword whenever SuggestEditController submits a search.
 */
package com.taobao.munion.common;

public interface SuggestListener {

	public void onKeywordSelected(String keyword);

}

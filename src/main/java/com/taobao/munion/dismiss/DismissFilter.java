/*
 * Empty marker interface that DismissAdapter.setDismissFilter passes on to
 * SwipeTouchListener.setFilter.
 */
package com.taobao.munion.dismiss;

public interface DismissFilter {

}

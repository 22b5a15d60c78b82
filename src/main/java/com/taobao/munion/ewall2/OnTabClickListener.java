/*
 * Receives the tag string of a tab that BottomTabView reports as clicked.
 */
package com.taobao.munion.ewall2;

public interface OnTabClickListener {
    void onTabClick(String tag);
}

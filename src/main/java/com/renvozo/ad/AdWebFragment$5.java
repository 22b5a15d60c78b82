/*
 * Menu click listener that starts the fragment's download of the url captured at construction and
 * returns true so the click counts as handled.
 */
package com.renvozo.ad;

import android.view.MenuItem;

class AdWebFragment$5 implements MenuItem.OnMenuItemClickListener {
    final AdWebFragment fragment;
    final String url;

    AdWebFragment$5(AdWebFragment adWebFragment, String str) {
        this.fragment = adWebFragment;
        this.url = str;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.fragment.startDownloadManager(this.url);
        return true;
    }
}

/*
 * Holds one share row's icon and label views, so ShareAdapter can rebind them without lookups.
 */
package com.renvozo.meiyancamera.share.sharemenu;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

    public ImageView icon;
    public TextView label;

    final ShareAdapter adapter;

    public ViewHolder(ShareAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Caches the three child views of one bucket row, so a recycled row is refilled without looking
 * its views up again.
 */
package com.renvozo.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BucketViewHolder {

    final BucketListAdapter adapter;

    ImageView thumb;
    TextView nameView;
    TextView countView;

    BucketViewHolder(BucketListAdapter adapter) {
        this.adapter = adapter;
    }

}

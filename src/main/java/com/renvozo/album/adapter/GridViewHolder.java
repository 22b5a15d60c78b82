/*
 * Caches the thumbnail view of one grid cell for reuse when the cell is recycled.
 */
package com.renvozo.album.adapter;

import android.widget.ImageView;

class GridViewHolder {

    final GridAdapter adapter;

    ImageView thumb;

    GridViewHolder(GridAdapter adapter) {
        this.adapter = adapter;
    }

}

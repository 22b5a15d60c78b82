/*
 * Feeds a grid of image thumbnails from the ImageInfo items held by BaseListAdapter. Each cell
 * shows a centre-cropped thumbnail loaded through the image loader from the image's file path. A
 * cell's view is cached in a GridViewHolder kept in the cell's tag, so a recycled cell only needs
 * a new image.
 */
package com.renvozo.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.album.bean.ImageInfo;
import com.renvozo.library.util.device.DeviceUtil;
import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GridAdapter extends BaseListAdapter<ImageInfo>{

    @Override
    public long getItemId(int position) {
        // Out-of-range positions, including negatives, return 0 instead of throwing.
        if (position >= 0 && items != null && items.size() > position) {
            return items.get(position).getImageId();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_thumb_item_layout, parent, false);

            holder = new GridViewHolder(this);
            holder.thumb = (ImageView) convertView.findViewById(R.id.img_thumb_item);
            holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cell height is a quarter of the screen width
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    DeviceUtil.getScreenWidth(parent.getContext()) / 4);
            // Layout params are set only when a cell is inflated, and recycled cells keep them. On
            // a screen 1080 pixels wide the thumbnail height is 1080 / 4 = 270 pixels.
            holder.thumb.setLayoutParams(params);
            convertView.setTag(holder);
        }
        else {
            holder = (GridViewHolder) convertView.getTag();
        }

        ImageInfo item = items.get(position);
        // The local path gets the file scheme prefix, and the empty-photo drawable is passed in
        // the display options.
        ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.thumb,
                com.nostra13.universalimageloader.b.b.a(216, R.drawable.ic_empty_photo));

        return convertView;
    }

}

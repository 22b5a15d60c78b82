/*
 * Supplies one list row per image bucket from the ImageBucketInfo items held by BaseListAdapter.
 * Each row shows a thumbnail of the bucket's sample image, the bucket name and its image count. A
 * row view is inflated once, and later binds reuse the BucketViewHolder stored in its tag.
 */
package com.renvozo.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.album.bean.ImageBucketInfo;
import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BucketListAdapter extends BaseListAdapter<ImageBucketInfo>{

    /**
     * The bucket id is the row's id, so two rows holding the same bucket report the same id.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).getBucketId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BucketViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bucket_list_item, parent, false);

            holder = new BucketViewHolder(this);
            holder.thumb = (ImageView) convertView.findViewById(R.id.img_bucket_thumb);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_bucket_name);
            holder.countView = (TextView) convertView.findViewById(R.id.txt_bucket_count);

            convertView.setTag(holder);
        }
        else {
            // A recycled view already carries the holder that was set in its tag when it was first
            // inflated above.
            holder = (BucketViewHolder) convertView.getTag();
        }

        ImageBucketInfo item= items.get(position);
        ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.thumb,
                com.nostra13.universalimageloader.b.b.a(216, R.drawable.ic_empty_photo));
        holder.nameView.setText(item.getBucketName());
        // The count is shown with a fixed unit suffix appended.
        holder.countView.setText(item.getImageCount() + "张");

        return convertView;
    }

}

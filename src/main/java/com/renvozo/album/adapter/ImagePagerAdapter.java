/*
 * Backs a full-screen image pager in which each page is a new zoomable TouchImageView that loads
 * one ImageInfo's file through the image loader. Items come from BasePagerAdapter, whose setItems
 * appends to the list. The view itself is the page key, and after a data change every page reports
 * itself as gone, so the pager rebuilds all of them.
 */
package com.renvozo.album.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvozo.album.bean.ImageInfo;
import com.renvozo.album.util.TouchImageView;
import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePagerAdapter extends BasePagerAdapter<ImageInfo>{

    /**
     * 给定一张图片信息，返回其在列表中的位置信息
     * 注意：item被删除时位置信息也会随之改变
     * @param item 图片信息
     * @return 0表示找不到给定的图片
     */
    public int indexOfImage(ImageInfo item) {
        if (item != null) {
            // Linear scan by image id, so the first entry with a matching id wins.
            for (int index = 0; index < items.size(); index++) {
                ImageInfo image = items.get(index);
                if (item.getImageId() == image.getImageId()) {
                    return index;
                }
            }
        }
        return 0;
    }

    /**
     * 给定viewpager当前的item索引，返回对应item的图片信息
     * @param position viewpager当前item的索引
     */
    public ImageInfo getImage(int position) {
        // A position outside the list throws IndexOutOfBoundsException, as List.get does.
        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, so removals and reorders become visible.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is built for each page, and destroyItem removes it from the container, so
        // page views are never reused.
        TouchImageView imgView = new TouchImageView(container.getContext());
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageInfo image = items.get(position);
        ImageLoader.getInstance().displayImage("file://" + image.getImagePath(), imgView,
                com.nostra13.universalimageloader.b.b.a(R.drawable.ic_gallery_empty_photo,
                        R.drawable.ic_gallery_empty_photo, R.drawable.ic_gallery_empty_photo));

        container.addView(imgView);
        // Because the view itself is returned as the key, isViewFromObject can compare by
        // identity.
        return imgView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}

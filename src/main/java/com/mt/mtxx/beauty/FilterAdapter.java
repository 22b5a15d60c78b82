/*
 * Binds the activity's filter list to a RecyclerView of thumbnails. The adapter keeps no copy of
 * its own: it reads the activity's filters, thumbPath, selectedIndex and tool objects directly.
 * createHolder inflates each row once. bindHolder then loads the thumbnail through previewHelper
 * with the row's filter as a pre-processor, colours the label and selection overlay from the item,
 * and sets selection and badge visibility from activity state. Any change to the list or the
 * selection must be followed by a notify call before rows redraw.
 */
package com.mt.mtxx.beauty;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class FilterAdapter extends RecyclerView.Adapter {

	final IMGFilterActivity activity;

	FilterAdapter(IMGFilterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null instead of throwing when the list is missing or the index is outside 0 to
	 * size() - 1.
	 */
	public FilterItem getFilter(int index) {
		if (activity.filters == null || index < 0
				|| index >= activity.filters.size()) {
			return null;
		}
		return activity.filters.get(index);
	}

	/**
	 * The holder attaches its click listener in its own constructor, so every inflated row is
	 * clickable before it is bound.
	 */
	public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
		View inflate = View.inflate(parent.getContext(),
				R.layout.effect_list_item, null);
		FilterViewHolder holder = new FilterViewHolder(activity, inflate);
		holder.thumbnail = (ImageView) inflate
				.findViewById(R.id.iv_adpitem_image);
		holder.label = (TextView) inflate.findViewById(R.id.tv_adpitem_text);
		holder.newBadge = (ImageView) inflate.findViewById(R.id.img_new);
		holder.selectedLayer = (RelativeLayout) inflate
				.findViewById(R.id.view_selected);
		holder.selectedIcon = (ImageView) inflate.findViewById(R.id.imgv_selected);
		return holder;
	}

	public void bindHolder(final FilterViewHolder holder, final int position) {
		// Nothing is bound while the list is null or empty.
		if (getItemCount() == 0) {
			return;
		}

		final FilterItem item = getFilter(position);

		holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Each freshly decoded thumbnail gets the item's filter; ImageLoaderManager keeps these
		// filtered thumbnails out of the memory cache, which would share one entry between filters.
		activity.previewHelper.displayImage(activity.thumbPath, holder.thumbnail,
				activity.thumbDrawable, new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap loadedImage) {
						// UIL runs the pre-processor on its worker thread before display. The
						// filter is drawn into the decoded bitmap itself, and that same bitmap is
						// returned.
						activity.toolEffect.procImageWithThumbnail(
								loadedImage, item.filterId, 1.0f);
						return loadedImage;
					}

				}, item.filterId, 0);
		// item.color must be a string that Color.parseColor accepts, such as "#RRGGBB"; otherwise
		// parseColor throws IllegalArgumentException.
		holder.label.setBackgroundColor(Color.parseColor(item.color));
		holder.selectedLayer.setBackgroundColor(Color.parseColor(item.color));
		holder.selectedLayer.setAlpha(0.9f);

		// getIdentifier returns 0 when no string resource has that name, which leaves the label
		// blank instead of failing.
		int textId = activity.getResources().getIdentifier(item.nameResName,
				"string", activity.getPackageName());
		if (textId > 0) {
			holder.label.setText(textId);
		} else {
			holder.label.setText("");
		}
		
		// Row 0 gets dark text and its own selected icon; every other row uses white text.
		if(position == 0){
			holder.label.setTextColor(activity.getResources().getColor(R.color.color_212121));
			holder.selectedIcon.setImageResource(R.drawable.camera_filter_ori_selected);
		}else{
			holder.label.setTextColor(activity.getResources().getColor(R.color.white));
			holder.selectedIcon.setImageResource(R.drawable.btn_beauty_filter_selected);
		}

		// Only the row at selectedIndex shows its overlay; INVISIBLE keeps the row's layout size
		// unchanged.
		if (position == activity.selectedIndex) {
			holder.selectedLayer.setVisibility(View.VISIBLE);
		} else {
			holder.selectedLayer.setVisibility(View.INVISIBLE);
		}

		// The badge follows isFilterEnabled for the item. Clicking such an item writes false under
		// its filterId in IMG_SP_TABLE.
		if (activity.isFilterEnabled(item)) {
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newBadge.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return activity.filters == null ? 0 : activity.filters.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every holder comes from onCreateViewHolder, so this cast holds.
		bindHolder((FilterViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
}

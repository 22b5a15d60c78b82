/*
 * Feeds the activity's effect list to a RecyclerView and turns taps into effect changes. The
 * adapter keeps no data of its own: the items, the selection, the new-flags and the thumbnail path
 * are all read from SmartBeautyActivity. onClick writes the new effectId and selectedIndex back
 * before asking the activity to process the image.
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

import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.myxj.base.BaseActivity;
import com.mt.core.ToolCosmeticSelector;
import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 一键美颜下方效果列表: a thumbnail of the picture with each effect; a tap selects the effect.
 */
class EffectListAdapter extends RecyclerView.Adapter<EffectListAdapter.EffectViewHolder>
		implements View.OnClickListener {

	final SmartBeautyActivity activity;

	EffectListAdapter(SmartBeautyActivity activity) {
		this.activity = activity;
	}

	static class EffectViewHolder extends RecyclerView.ViewHolder {
		ImageView thumbnail;
		TextView label;
		ImageView newBadge;
		RelativeLayout selectedLayer;

		EffectViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Returns null for an out-of-range index or a missing list.
	 */
	public EffectItem getItem(int index) {
		// Every lookup goes through here, so a list that is null or has changed size gives null
		// rather than an exception.
		if (activity.filters == null || index < 0 || index >= activity.filters.size()) {
			return null;
		}
		return activity.filters.get(index);
	}

	@Override
	public int getItemCount() {
		return activity.filters == null ? 0 : activity.filters.size();
	}

	@Override
	public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(parent.getContext(), R.layout.effect_list_item, null);
		EffectViewHolder holder = new EffectViewHolder(view);
		holder.thumbnail = (ImageView) view.findViewById(R.id.iv_adpitem_image);
		holder.label = (TextView) view.findViewById(R.id.tv_adpitem_text);
		holder.newBadge = (ImageView) view.findViewById(R.id.img_new);
		holder.selectedLayer = (RelativeLayout) view.findViewById(R.id.view_selected);
		// One listener serves all rows; onClick works out the row from the view's adapter
		// position.
		view.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(EffectViewHolder holder, int position) {
		final EffectItem item = getItem(position);
		if (item == null) {
			return;
		}

		holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The thumbnail written by saveThumbnail, with this item's effect applied once decoded.
		activity.scrollHelper.displayImage(activity.thumbPath, holder.thumbnail,
				activity.thumbDrawable, new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap loadedImage) {
						ToolCosmeticSelector.procImageWithThumbnail(loadedImage, item.id, 1.0f);
						// The effect is drawn into the decoded bitmap itself, so the same object
						// is returned.
						return loadedImage;
					}
				}, item.id, 0);
		if (item.bgColor != null) {
			// The value must be in a form Color.parseColor accepts; with no value, the label and
			// the selected layer keep their current background.
			holder.label.setBackgroundColor(Color.parseColor(item.bgColor));
			holder.selectedLayer.setBackgroundColor(Color.parseColor(item.bgColor));
		}
		holder.selectedLayer.setAlpha(0.9f);

		// name is a string resource name; getIdentifier returns 0 when there is none, and the
		// label is then left empty.
		int textId = activity.getResources().getIdentifier(item.name, "string", activity.getPackageName());
		if (textId > 0) {
			holder.label.setText(textId);
		} else {
			holder.label.setText("");
		}

		holder.selectedLayer.setVisibility(position == activity.selectedIndex ? View.VISIBLE : View.INVISIBLE);
		// The badge shows while isFilterEnabled holds for the item, which onClick ends on the
		// first tap.
		holder.newBadge.setVisibility(activity.isFilterEnabled(item) ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * A tap on another effect selects and applies it, as a swipe over the preview does.
	 */
	@Override
	public void onClick(View v) {
		if (activity.processing || activity.animating || activity.isTipShowing()
				|| BaseActivity.isRepeatedWithin(500L)) {
			return;
		}
		// A view not bound to a row gives NO_POSITION, -1, which getItem turns into null.
		int index = activity.recyclerView.getChildAdapterPosition(v);
		EffectItem item = getItem(index);
		if (item == null || index == activity.selectedIndex) {
			return;
		}
		// Set before processImage, so further taps are refused until the flag is cleared.
		activity.processing = true;
		// The first tap on a new effect clears its flag for good.
		if (activity.isFilterEnabled(item)) {
			PreferenceUtils.putBoolean("CAMERA_SP_TABLE", String.valueOf(item.id), false);
		}
		activity.effectId = item.id;
		// Both the old row and the new row are rebound, so only the new one shows its selected
		// layer.
		notifyItemChanged(activity.selectedIndex);
		activity.selectedIndex = index;
		notifyItemChanged(activity.selectedIndex);
		activity.scrolling = true;
		activity.processImage();
	}
}

/*
 * Serves the folder names of the given ChooseFolderActivity, reading activity.folderNames on every
 * call instead of copying it, so a new array shows after notifyDataSetChanged. Row views are
 * inflated once and reused, and each keeps its FolderItemViewHolder as the view tag.
 */
package com.renvozo.meiyancamera.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.myetueutu.meiamera.R;

/**
 * Rows of the folder chooser: one per name in the activity's folderNames, each bound by a
 * FolderItemViewHolder.
 */
class FolderListAdapter extends BaseAdapter {

    final ChooseFolderActivity activity;
    private final Context context;

    FolderListAdapter(ChooseFolderActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows, so the list stays empty until the names are set.
        return activity.folderNames == null ? 0 : activity.folderNames.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.folderNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.folder_list_item, parent, false);
            holder = new FolderItemViewHolder(activity);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so only bind runs again, for the new
            // position.
            holder = (FolderItemViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }
}

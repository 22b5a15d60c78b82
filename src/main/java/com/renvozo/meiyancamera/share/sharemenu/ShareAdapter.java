/*
 * Supplies share rows to a list widget, each showing a ShareItem's icon and name from resources.
 * items starts empty and setItems replaces it. getView reuses recycled rows through a ViewHolder
 * kept in the view's tag.
 */
package com.renvozo.meiyancamera.share.sharemenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.MyxjApplication;
import com.myetueutu.meiamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享平台列表的Adapter
 */
public class ShareAdapter extends BaseAdapter {
    public List<ShareItem> items = new ArrayList<ShareItem>();

    public ShareItem getShareItem(int index) {
        // Returns null for a negative index, a null list or an index past the end, instead of
        // throwing.
        if ((index >= 0) && (items != null) && (index < items.size())) {
            return items.get(index);
        }
        return null;
    }


    public void setItems(List<ShareItem> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the ShareItem; use getShareItem to get the item.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(this);
            // Inflated with the application context and no parent, so the row root's layout
            // parameters from XML are not applied.
            convertView = LayoutInflater.from(MyxjApplication.getApplication().getApplicationContext()).inflate(R.layout.share_item, null);
            holder.icon = ((ImageView) convertView.findViewById(R.id.imgView_share_icon));
            holder.label = ((TextView) convertView.findViewById(R.id.tv_share_content));
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so only the icon and label are rebound
            // below.
            holder = (ViewHolder) convertView.getTag();
        }
        ShareItem shareItem = items.get(position);
        holder.icon.setImageResource(shareItem.getIconRes());
        holder.label.setText(shareItem.getNameRes());
        return convertView;
    }
}

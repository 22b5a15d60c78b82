/*
 * A horizontal bar with five equal-width slots that starts out holding empty spacer views. addTab
 * inflates a tab view, records the TabItem by its tag in the map, and swaps it in for the spacer
 * at the item's position. Clicking a tab passes the view's tag string to the registered
 * OnTabClickListener. Tabs are hidden or shown by child index, and refreshTab rebinds an item by
 * looking up the registered item with the same tag.
 */
package com.taobao.munion.ewall2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.munion.util.ResourceUtil;

import java.util.Map;
import java.util.TreeMap;

public class BottomTabView extends LinearLayout implements View.OnClickListener {

    /**
     * Keyed by tag; a second tab with the same tag replaces the earlier map entry but not its view
     * in the layout.
     */
    Map<String, TabItem> tabs = new TreeMap<String, TabItem>();
    OnTabClickListener listener;

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.HORIZONTAL);

        // Five weighted spacers reserve the slots, so tab positions must be 0 to 4 for addTab's
        // removeViewAt to succeed.
        for (int i = 0; i < 5; i++) {
            addSpacer(i);
        }
    }

    private void addSpacer(int position) {

        View spacer = new View(getContext());
        // Zero width with weight 1 gives every slot an equal share of the bar's width.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;
        addView(spacer, position, lp);
    }

    public void hideTab(int position) {
        View view = getChildAt(position);
        if (view != null) {
            // INVISIBLE keeps the slot's width, so the other tabs do not shift.
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void refreshTab(TabItem tab) {
        // The lookup uses the incoming tab's tag, but the view comes from the item stored by
        // addTab.
        TabItem tab1 = tabs.get(tab.getTag());
        View tabView = tab1.getView();
        if (tabView != null) {
            bindTab(tab, tabView);
        }
    }

    public void bindTab(TabItem tab, View tabView) {
        ImageView imgView = (ImageView) tabView.findViewById(ResourceUtil.getId("icon"));
        if (tab.getIcon() != null) {
            imgView.setImageDrawable(tab.getIcon());
        }
        TextView textView = (TextView) tabView.findViewById(ResourceUtil.getId("label"));
        // A null or empty label hides the text view entirely, which is how an icon-only tab is
        // made.
        if (!TextUtils.isEmpty(tab.getLabel())) {
            textView.setText(tab.getLabel());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void showTab(int position) {
        View view = getChildAt(position);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void addTab(TabItem tab) {

        View tabView = inflate(getContext(), ResourceUtil.getLayoutId("munion_tabwidget_indicator"), null);
        // The tag set here is what onClick reads back and hands to the listener.
        tabView.setTag(tab.getTag());
        tab.setView(tabView);
        tabs.put(tab.getTag(), tab);

        bindTab(tab, tabView);
        // Only tab views get this listener; the spacers stay unclickable.
        tabView.setOnClickListener(this);
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;

        // the tab replaces the spacer at its position
        removeViewAt(tab.getPosition());
        addView(tabView, tab.getPosition(), lp);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast holds because addTab always sets a String tag on tab views.
            String tag = (String) v.getTag();
            listener.onTabClick(tag);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}

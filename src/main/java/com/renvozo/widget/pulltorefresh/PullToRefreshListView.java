/*
 * Supplies a ListView as the refreshable child and tells PullToRefreshBase whether the list sits
 * exactly at its top or bottom edge. It also manages one footer that marks the end of the data.
 */
package com.renvozo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that can be pulled to refresh; the end of the data shows as a footer line.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView endFooter;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // android.R.id.list is the id that the platform's list screens look up.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // An empty list is ready both ways. Otherwise the first row must be adapter position 0,
        // with its top not above the top padding, so a partly scrolled first row is not ready.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        // ListView's count includes footers, so once the end footer is added, it is the last row
        // that has to be fully in view.
        return count == 0 || (list.getLastVisiblePosition() == count - 1
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    /** New data arrived: the end-of-list line goes away until the end is reached again. */
    public void notifyDataLoaded() {
        if (endFooter != null) {
            endFooter.setVisibility(View.GONE);
        }
    }

    /** Shows a line under the last item saying that there is nothing more to load. */
    public void showListEnd() {
        if (endFooter == null) {
            endFooter = new TextView(getContext());
            endFooter.setText("—");
            endFooter.setGravity(android.view.Gravity.CENTER);
            // Added only once, not selectable, and with no data object; later calls change only
            // its visibility.
            getRefreshableView().addFooterView(endFooter, null, false);
        }
        endFooter.setVisibility(View.VISIBLE);
    }
}

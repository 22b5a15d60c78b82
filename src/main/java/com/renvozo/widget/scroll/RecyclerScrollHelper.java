/*
 * Scrolls a RecyclerView by one item when the given adapter position sits at an edge of the
 * visible area, so the neighbour beyond it comes into view.
 */
package com.renvozo.widget.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renvozo.library.util.Debug.Debug;

public class RecyclerScrollHelper {

    public static void nudgeToPosition(LinearLayoutManager layoutManager, final RecyclerView recyclerView, int pos) {
        if (layoutManager == null || recyclerView == null) {
            return;
        }
        try {
            // Partly visible edges are checked before fully visible ones. Example: with items 3 to
            // 8 on screen and 4 to 7 fully shown, pos 3 scrolls to 2, pos 8 to 9, pos 4 (posted)
            // to 3 and pos 7 to 8, while pos 5 or 6 does nothing.
            int firstFullyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastFullyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (firstVisibleItemPosition == pos) {
                if (pos > 0) {
                    recyclerView.smoothScrollToPosition(pos - 1);
                } else {
                    recyclerView.smoothScrollToPosition(0);
                }
            } else if (lastVisibleItemPosition == pos) {
                recyclerView.smoothScrollToPosition(pos + 1);
            } else if (firstFullyVisibleItemPosition == pos) {
                if (pos > 0) {
                    // Posted with zero delay, so this scroll runs on a later pass of the main loop
                    // rather than inside this call.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(pos - 1);
                        }
                    }, 0);
                } else {
                    recyclerView.smoothScrollToPosition(0);
                }
            } else if (lastFullyVisibleItemPosition == pos) {
                recyclerView.smoothScrollToPosition(pos + 1);
            }
        } catch (Exception e) {
            // Any exception from the lookups or scroll calls is caught and handed to Debug.b.
            Debug.b(e);
        }
    }
}

/*
 * Runnable posted 50 ms after SmartBeautyActivity$4$2 jumps the list to the selected item. It
 * nudges the RecyclerView to selectedIndex through RecyclerScrollHelper, then clears scrolling,
 * which ends the scroll that onSwipe requested.
 */
package com.mt.mtxx.beauty;

import android.support.v7.widget.LinearLayoutManager;

import com.renvozo.widget.scroll.RecyclerScrollHelper;

class SmartBeautyActivity$4$2$1
    implements Runnable
{

    final SmartBeautyActivity$4$2 owner;

    SmartBeautyActivity$4$2$1(SmartBeautyActivity$4$2 smartbeautyactivity$4$2)
    {
        super();
        owner = smartbeautyactivity$4$2;
    }

    @Override
    public void run()
    {
        RecyclerScrollHelper.nudgeToPosition((LinearLayoutManager)owner.owner.activity.recyclerView.getLayoutManager(), owner.owner.activity.recyclerView, owner.owner.activity.selectedIndex);
        owner.owner.activity.scrolling = false;
    }
}

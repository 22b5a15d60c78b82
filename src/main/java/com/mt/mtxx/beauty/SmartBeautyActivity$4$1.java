/*
 * Runnable that the image task posts to the UI thread right after saveThumbnail has run, so the
 * effect list rebinds its items once the thumbnail exists.
 */
package com.mt.mtxx.beauty;

import com.renvozo.library.util.Debug.Debug;

class SmartBeautyActivity$4$1
    implements Runnable
{

    final SmartBeautyActivity$4 owner;

    SmartBeautyActivity$4$1(SmartBeautyActivity$4 smartbeautyactivity$4)
    {
        super();
        owner = smartbeautyactivity$4;
    }

    @Override
    public void run()
    {
        Debug.trace("IMGFilterActivity", ">>>start");
        Debug.trace("IMGFilterActivity", ">>>end");
        owner.activity.adapter.notifyDataSetChanged();
    }
}

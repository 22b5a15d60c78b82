/*
 * Runnable that the apply task posts to the UI thread after the image is pushed; it closes the
 * activity through exitWithEvent.
 */
package com.mt.mtxx.beauty;

class SmartBeautyActivity$5$1
    implements Runnable
{

    final SmartBeautyActivity$5 owner;

    SmartBeautyActivity$5$1(SmartBeautyActivity$5 smartbeautyactivity$5)
    {
        super();
        owner = smartbeautyactivity$5;
    }

    @Override
    public void run()
    {
        owner.activity.exitWithEvent();
    }
}

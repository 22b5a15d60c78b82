/*
 * Runnable that the cancel task posts once the selector has been cancelled; it closes the activity
 * through exitWithEvent.
 */
package com.mt.mtxx.beauty;

class SmartBeautyActivity$6$1
    implements Runnable
{

    final SmartBeautyActivity$6 owner;

    SmartBeautyActivity$6$1(SmartBeautyActivity$6 smartbeautyactivity$6)
    {
        super();
        owner = smartbeautyactivity$6;
    }

    @Override
    public void run()
    {
        owner.activity.exitWithEvent();
    }
}

/*
 * UI-thread step that runs after the frame loader finishes. It sets the complete frame animation
 * as the beauty view's background and sets animLoaded, so the result step plays it without
 * rebinding.
 */
package com.mt.mtxx.beauty;

class SmartBeautyActivity$8$1
    implements Runnable
{

    final SmartBeautyActivity$8 owner;

    SmartBeautyActivity$8$1(SmartBeautyActivity$8 smartbeautyactivity$8)
    {
        super();
        owner = smartbeautyactivity$8;
    }

    @Override
    public void run()
    {
        owner.activity.beautyImageView.setBackgroundDrawable(owner.activity.frameAnimation);
        owner.activity.animLoaded = true;
    }
}

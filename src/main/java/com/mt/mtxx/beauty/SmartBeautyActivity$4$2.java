/*
 * UI-thread step that runs after the image task has stored a new procImage; it chooses how to show
 * the result. While paused it only refreshes the preview. On the first load it plays the frame
 * animation when CameraStorage allows saving, and otherwise shows the BlingEffectView preview; on
 * later runs it just refreshes. It then releases the processing lock and, after a swipe, scrolls
 * the list to the new selection.
 */
package com.mt.mtxx.beauty;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.camera.orientation.CameraStorage;

class SmartBeautyActivity$4$2
    implements Runnable
{

    final SmartBeautyActivity$4 owner;

    SmartBeautyActivity$4$2(SmartBeautyActivity$4 smartbeautyactivity$4)
    {
        super();
        owner = smartbeautyactivity$4;
    }

    @Override
    public void run()
    {
        if(owner.activity.paused2)
            owner.activity.refreshPreview();
        else
        if(owner.activity.initialLoad)
        {
            if(CameraStorage.canSaveToStorage())
            {
                Debug.trace("IMGFilterActivity", ">>>hasLoadAnim=" + owner.activity.animLoaded);
                if(owner.activity.animLoaded)
                {
                    owner.activity.playAnimation();
                } else
                {
                    // If the background frame loader has not finished, it is interrupted and the
                    // animation plays with the frames added so far: the ten from initViews plus
                    // any the loader appended.
                    try
                    {
                        if(owner.activity.animThread != null)
                            owner.activity.animThread.interrupt();
                    }
                    catch(Exception exception) { }
                    owner.activity.frameAnimation.setOneShot(true);
                    owner.activity.beautyImageView.setBackgroundDrawable(owner.activity.frameAnimation);
                    owner.activity.playAnimation();
                }
            } else
            {
                owner.activity.refreshPreview();
                owner.activity.showPreview();
            }
        } else
        {
            owner.activity.refreshPreview();
        }
        // Cleared here so toggleLevel, onSwipe and confirmEffect accept input again.
        owner.activity.processing = false;
        if(owner.activity.scrolling)
        {
            owner.activity.recyclerView.scrollToPosition(owner.activity.selectedIndex);
            owner.activity.handler.postDelayed(new SmartBeautyActivity$4$2$1(this), 50L);
        }
        // Cleared last, so only the first result ever takes the animation or preview path, even
        // when that result arrived while paused.
        owner.activity.initialLoad = false;
    }
}

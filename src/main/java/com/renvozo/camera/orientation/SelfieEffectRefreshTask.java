/*
 * Reloads the selfie filter groups and particle effect groups from two plist assets on a worker
 * thread. When refresh is set, it resets the saved effect index or dream index to a fixed default
 * if the saved value no longer appears among the loaded groups.
 */
package com.renvozo.camera.orientation;

import com.renvozo.library.uxkit.widget.foldview.TextGroupItem;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.util.PlistFilterLoader;

import java.util.ArrayList;

class SelfieEffectRefreshTask implements Runnable
{
    final SelfieEffectLoader owner;
    final boolean refresh;

    SelfieEffectRefreshTask(SelfieEffectLoader owner, boolean refresh)
    {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void run()
    {
        ArrayList<TextGroupItem> listEffect = PlistFilterLoader.loadFilterGroups("selfie/selfie_filter_effects.plist");
        // When refresh is false, both lists still load, but nothing is written to the settings.
        if (refresh && !owner.containsEffect(listEffect, SettingPreferences.getInstance().getCameraEffectResIndex()))
        {
            SettingPreferences.getInstance().setCameraEffectResIndex(477);
        }
        ArrayList<TextGroupItem> selfieDreams = PlistFilterLoader.loadFilterGroups("selfie/selfie_particle_effects.plist");
        // The dream check runs whether or not the effect index was just reset; the two settings
        // are handled independently.
        if (refresh && !owner.containsEffect(selfieDreams, SettingPreferences.getInstance().getCameraDreamResIndex()))
        {
            // 5 * 160 + 1 evaluates to 801.
            SettingPreferences.getInstance().setCameraDreamResIndex(5 * 160 + 1);
        }
    }
}

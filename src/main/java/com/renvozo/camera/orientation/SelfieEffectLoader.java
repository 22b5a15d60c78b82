/*
 * Starts a background refresh of the selfie effect settings and provides the membership test that
 * the refresh uses. refreshEffects starts a SelfieEffectRefreshTask on a new thread. That task
 * calls back into containsEffect to check whether a saved index is still offered by the freshly
 * loaded filter groups.
 */
package com.renvozo.camera.orientation;

import com.renvozo.library.uxkit.widget.foldview.ChildItem;
import com.renvozo.library.uxkit.widget.foldview.GroupItem;
import com.renvozo.library.uxkit.widget.foldview.TextGroupItem;
import com.renvozo.myxj.camera.data.EffectItemData;

import java.util.ArrayList;
import java.util.Iterator;

public class SelfieEffectLoader
{
    public void refreshEffects(boolean setDefaultEffect)
    {
        // Each call starts its own thread and returns at once, so the settings change later and
        // off the calling thread.
        new Thread(new SelfieEffectRefreshTask(this, setDefaultEffect)).start();
    }

    /**
     * Visits every child of every group and skips null or empty child lists as well as children
     * that are not EffectItemData. Returns true if any child's getStartY equals currentPic; the
     * scan continues to the end even after a match.
     */
    final boolean containsEffect(ArrayList<TextGroupItem> list, int currentPic)
    {
        boolean result = false;
        for (Iterator groupIterator = list.iterator(); groupIterator.hasNext(); )
        {
            GroupItem selfieGroup = (GroupItem)groupIterator.next();
            if (selfieGroup.children != null && !selfieGroup.children.isEmpty())
            {
                Iterator childIterator = selfieGroup.children.iterator();
                while (childIterator.hasNext())
                {
                    ChildItem item = (ChildItem)childIterator.next();
                    if (item != null && item instanceof EffectItemData)
                    {
                        EffectItemData effectChild = (EffectItemData)item;
                        if (effectChild != null && effectChild.getStartY() == currentPic)
                        {
                            result = true;
                        }
                    }
                }
            }
        }

        return result;
    }
}

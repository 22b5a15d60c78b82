/*
 * Holds one effect entry for a foldable list: sort order, size, thumbnail, icon and package paths,
 * start and end points, group, lock and enable flags, and per-language names. getLocalizedName
 * picks the name for the current app language. copy, which clone also uses, builds a new item with
 * every field carried over.
 */
package com.renvozo.myxj.camera.data;

import com.renvozo.MyxjApplication;
import com.renvozo.library.uxkit.widget.foldview.ChildItem;
import com.renvozo.util.app.ApplicationConfigure;

import java.util.List;

public class EffectItemData extends ChildItem {
    public int sortOrder;
    public List<PlistLangEntity> langEntities;
    public int width;
    public int height;
    public boolean enabled;
    public String thumbPath;
    public int itemType;
    public boolean locked;
    public String iconPath;
    public String packagePath;
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public String groupName;
    public String extraData;

    /**
     * Maps app language 1 to the zh key, 2 to the tw key and anything else to en, then returns the
     * value of the first entry with that key. If no entry matches, it falls back to the first
     * entry, and a null or empty list gives an empty string. For example, language 2 with entries
     * en then zh returns the en value, because no tw entry exists and en is first.
     */
    public String getLocalizedName() {
        if (langEntities != null && langEntities.size() > 0) {
            String key = PlistLangEntity.LANG_EN;
            switch (ApplicationConfigure.getInstance().getAppLanguage(MyxjApplication.getAppContext(), true)) {
                case 1:
                    key = PlistLangEntity.LANG_ZH;
                    break;
                case 2:
                    key = PlistLangEntity.LANG_TW;
                    break;
            }
            for (PlistLangEntity item : langEntities) {
                if (key.equals(item.getLangKey())) {
                    return item.getLangValue();
                }
            }
            return langEntities.get(0).getLangValue();
        }
        return "";
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public EffectItemData copy() {
        EffectItemData copy = new EffectItemData();
        copy.sortOrder = sortOrder;
        // Only the list reference is assigned, so the copy and the original share one list and
        // changes to its entries show in both.
        copy.langEntities = langEntities;
        copy.width = width;
        copy.height = height;
        copy.thumbPath = thumbPath;
        copy.itemType = itemType;
        copy.locked = locked;
        copy.iconPath = iconPath;
        copy.packagePath = packagePath;
        copy.startX = startX;
        copy.startY = startY;
        copy.endX = endX;
        copy.endY = endY;
        copy.groupName = groupName;
        copy.extraData = extraData;
        copy.enabled = enabled;
        return copy;
    }
}

/*
 * Group header item whose title is localized text chosen from its language entries. It uses the
 * same zh, tw and en selection and the same first-entry fallback as EffectItemData.
 */
package com.renvozo.myxj.camera.data;

import com.renvozo.MyxjApplication;
import com.renvozo.library.uxkit.widget.foldview.TextGroupItem;
import com.renvozo.util.app.ApplicationConfigure;

import java.util.List;

public class ThemeItemData extends TextGroupItem {

    public List<PlistLangEntity> langEntities;

    @Override
    public String getTitle() {
        return getLocalizedText();
    }

    public String getLocalizedText() {
        if (langEntities != null && !langEntities.isEmpty()) {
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

    @Override
    public Object clone() {
        return copy();
    }

    public ThemeItemData copy() {
        ThemeItemData copy = new ThemeItemData();
        // Shares the entry list with the original and copies the inherited title, line color, text
        // color and full-width values.
        copy.langEntities = langEntities;
        copy.title = title;
        copy.lineColor = lineColor;
        copy.textColor = textColor;
        copy.fullWidth = fullWidth;
        return copy;
    }
}

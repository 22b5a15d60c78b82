/*
 * Reads a filter configuration plist from the app assets into a list of ThemeItemData groups whose
 * children are EffectItemData entries, and keeps the parsed lists in a static map keyed by asset
 * path. loadFilterGroups first asks getCachedFilterGroups for a copy. On a miss it parses the
 * file, stores the result, and for a non-empty result calls itself once more, so the caller
 * receives copies rather than the cached objects. Empty results are stored but treated as misses,
 * so that asset is parsed again on the next call.
 */
package com.renvozo.myxj.camera.util;

import android.graphics.Color;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.uxkit.widget.foldview.ChildItem;
import com.renvozo.library.uxkit.widget.foldview.TextGroupItem;
import com.renvozo.myxj.camera.data.EffectItemData;
import com.renvozo.myxj.camera.data.PlistLangEntity;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.camera.data.ThemeItemData;
import com.renvozo.util.plist.Array;
import com.renvozo.util.plist.Dict;
import com.renvozo.util.plist.PListParser;
import com.renvozo.util.plist.PListXMLHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlistFilterLoader {
    /**
     * Holds the lists as first parsed. It is created lazily on the first parse and never cleared
     * here.
     */
    private static Map<String, ArrayList<TextGroupItem>> filterCache;

    /**
     * 从Assets解析滤镜配置文件，结果缓存后返回其副本
     */
    public static ArrayList<TextGroupItem> loadFilterGroups(String assetsPath) {
        ArrayList<TextGroupItem> groupItems = getCachedFilterGroups(assetsPath);
        if (null == groupItems) {
            groupItems = new ArrayList<>();

            PListParser parser = new PListParser();
            parser.setHandler(new PListXMLHandler());
            InputStream inputStream = null;
            try {
                inputStream = MyxjApplication.getApplication().getAssets().open(assetsPath);
                parser.parse(inputStream);
                PListXMLHandler handler = (PListXMLHandler) parser.getHandler();

                Object groupObjs = handler.getPlist().getRootElement();
                // The root must be an array of dicts. Any other shape throws a ClassCastException
                // inside the try, which ends parsing with the groups already complete.
                Array groupArray = (Array) groupObjs;
                if (groupArray != null && groupArray.size() > 0) {

                    for (int i = 0; i < groupArray.size(); i++) {
                        Dict groupObj = (Dict) groupArray.get(i);
                        ThemeItemData item = null;

                        // A group without a non-empty Lang array gets no ThemeItemData and is
                        // skipped entirely, even if it lists filters.
                        Array names = groupObj.getConfigurationArray("Lang");
                        if (names != null && names.size() > 0) {
                            item = new ThemeItemData();

                            //1级名称
                            List<PlistLangEntity> themeNames = new ArrayList<>();
                            for (int j = 0; j < names.size(); ++j) {
                                // An entry missing lang_key or name is still added, with that
                                // property left unset.
                                PlistLangEntity entity = new PlistLangEntity();
                                Dict name = (Dict) names.get(j);
                                com.renvozo.util.plist.String langKey = name.getConfiguration("lang_key");
                                if (langKey != null) {
                                    entity.setLangKey(langKey.getValue());
                                }

                                com.renvozo.util.plist.String langValue = name.getConfiguration("name");
                                if (langValue != null) {
                                    entity.setLangValue(langValue.getValue());
                                }
                                themeNames.add(entity);
                            }
                            item.langEntities = themeNames;
                        }

                        if (item != null) {
                            //描边颜色
                            com.renvozo.util.plist.String lineColorStr = groupObj.getConfiguration("LineColor");
                            if (lineColorStr != null) {
                                // Color.parseColor throws IllegalArgumentException on an unknown
                                // colour string. The outer catch then stops the whole parse,
                                // keeping only the groups added before this one.
                                item.lineColor = Color.parseColor(lineColorStr.getValue());
                            }
                            //文字颜色
                            lineColorStr = groupObj.getConfiguration("TextColor");
                            if (lineColorStr != null) {
                                item.textColor = Color.parseColor(lineColorStr.getValue());
                            }

                            //分组下的滤镜列表
                            Array filterNameArray = groupObj.getConfigurationArray("Filters");
                            // Only groups with a non-empty Filters array end up in the result.
                            if ((filterNameArray != null) && (filterNameArray.size() > 0)) {

                                ArrayList<ChildItem> filterNames = new ArrayList<>();
                                for (int j = 0; j < filterNameArray.size(); j++) {


                                    Dict filterNameObj = (Dict) filterNameArray.get(j);

                                    // EffectItemData's general fields hold the plist keys: startY
                                    // holds GLFilterIndex, startX holds Weight, endX holds
                                    // FilterAlpha, endY holds BeautyAlpha, width holds the
                                    // normalized AnjiaoType, height holds AnjiaoAlpha, itemType
                                    // holds SelectedColor, iconPath holds StaticsID, packagePath
                                    // holds StaticsName and extraData holds LutPath.
                                    EffectItemData subItem = new EffectItemData();

                                    //FilterIndex，为0时不加锁
                                    com.renvozo.util.plist.Integer filterIndex = filterNameObj.getConfigurationInteger("FilterIndex");
                                    if (filterIndex != null) {
                                        // A missing FilterIndex leaves both sortOrder and locked
                                        // at their defaults; any non-zero value locks the filter.
                                        subItem.sortOrder = filterIndex.getValue();

                                        if (subItem.sortOrder == 0) {
                                            subItem.locked = false;
                                        } else {
                                            subItem.locked = true;
                                        }

                                    }

                                    //GLFilterIndex
                                    com.renvozo.util.plist.Integer glfilterIndex = filterNameObj.getConfigurationInteger("GLFilterIndex");
                                    if (glfilterIndex != null) {
                                        // FilterRandomizer uses getStartY() as the filter id and
                                        // getStartX() as its weight, and skips entries where
                                        // either is 0.
                                        subItem.startY = glfilterIndex.getValue();
                                    }

                                    //Weight
                                    com.renvozo.util.plist.Integer weight = filterNameObj.getConfigurationInteger("Weight");
                                    if (weight != null) {
                                        subItem.startX = weight.getValue();
                                    }

                                    //Lang
                                    Array subNames = filterNameObj.getConfigurationArray("Lang");
                                    if (subNames != null && subNames.size() > 0) {
                                        List<PlistLangEntity> subFilterNames = new ArrayList<>();

                                        for (int k = 0; k < subNames.size(); ++k) {
                                            PlistLangEntity entity = new PlistLangEntity();

                                            Dict name = (Dict) subNames.get(k);
                                            com.renvozo.util.plist.String langKey = name.getConfiguration("lang_key");
                                            if (langKey != null) {
                                                entity.setLangKey(langKey.getValue());
                                            }

                                            com.renvozo.util.plist.String langValue = name.getConfiguration("name");
                                            if (langValue != null) {
                                                entity.setLangValue(langValue.getValue());
                                            }
                                            subFilterNames.add(entity);
                                        }
                                        subItem.langEntities = subFilterNames;
                                    }

                                    //FilterAlpha
                                    com.renvozo.util.plist.Integer filterAlpha = filterNameObj.getConfigurationInteger("FilterAlpha");
                                    if (filterAlpha != null) {
                                        subItem.endX = filterAlpha.getValue();
                                    }

                                    //美颜
                                    //BeautyAlpha
                                    com.renvozo.util.plist.Integer beautyAlpha = filterNameObj.getConfigurationInteger("BeautyAlpha");
                                    if (beautyAlpha != null) {
                                        subItem.endY = beautyAlpha.getValue();
                                    }

                                    //AnjiaoType
                                    com.renvozo.util.plist.Integer anjiaoType = filterNameObj.getConfigurationInteger("AnjiaoType");
                                    if (anjiaoType != null) {
                                        subItem.width = SelfieSwitches.normalizeType(anjiaoType.getValue());
                                    }

                                    //AnjiaoAlpha
                                    com.renvozo.util.plist.Integer anjiaoAlpha = filterNameObj.getConfigurationInteger("AnjiaoAlpha");
                                    if (anjiaoAlpha != null) {
                                        subItem.height = anjiaoAlpha.getValue();
                                    }

                                    //SelectedColor
                                    com.renvozo.util.plist.String selectedColor = filterNameObj.getConfiguration("SelectedColor");
                                    if (selectedColor != null) {
                                        // Parsed the same way as LineColor, so a bad value here
                                        // also ends the parse.
                                        subItem.itemType = Color.parseColor(selectedColor.getValue());
                                    }

                                    //Perview图片
                                    com.renvozo.util.plist.String previewRes = filterNameObj.getConfiguration("PreviewRes");
                                    if (previewRes != null) {
                                        subItem.thumbPath = previewRes.getValue();
                                    }
                                    //梦幻专用，标识梦幻子特效标题背景效果
                                    com.renvozo.util.plist.String groupName = filterNameObj.getConfiguration("DreamTitleBg");
                                    if (groupName != null) {
                                        subItem.groupName = groupName.getValue();
                                    }

                                    // StaticsID
                                    com.renvozo.util.plist.String staticsId = filterNameObj.getConfiguration("StaticsID");
                                    if (staticsId != null) {
                                        subItem.iconPath = staticsId.getValue();
                                    }
                                    // StaticsName
                                    com.renvozo.util.plist.String staticsName = filterNameObj.getConfiguration("StaticsName");
                                    if (staticsName != null) {
                                        subItem.packagePath = staticsName.getValue();
                                    }

                                    // LutPath
                                    com.renvozo.util.plist.String lutPath = filterNameObj.getConfiguration("LutPath");
                                    if (lutPath != null) {
                                        subItem.extraData = lutPath.getValue();
                                    }

                                    filterNames.add(subItem);
                                }
                                //强制处理“隐藏”
                                if (i == 0) {
                                    // i counts entries in the plist array, not in groupItems. The
                                    // first plist entry is hidden only when it has both Lang and
                                    // Filters; if that entry is skipped, no group is hidden.
                                    item.visible = false;
                                }

                                //滤镜特殊处理，不可折叠
                                item.clickable = false;

                                //注意滤镜需要的是展开
                                item.expanded = true;

                                // The group is added only here, after all its children are built,
                                // so a failure inside a group drops that whole group.
                                item.children = filterNames;
                                groupItems.add(item);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Parse, cast and colour errors are logged and swallowed. The method still caches
                // and returns whatever groups were complete.
                Debug.printStackTrace(e);
            } finally {
                // The stream is closed whether or not parsing succeeded; a failure to close is
                // only logged.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Debug.printStackTrace(e);
                    }
                }
            }

            if (filterCache == null) {
                filterCache = new HashMap<>();
            }
            // The parsed objects stay in the cache and are not returned directly when the result
            // is non-empty.
            filterCache.put(assetsPath, groupItems);
            // 空结果不会命中缓存，直接返回
            if (!groupItems.isEmpty()) {
                // The second call finds the non-empty entry and returns copies, so this recursion
                // goes only one level deep.
                groupItems = loadFilterGroups(assetsPath);
            }
        }

        return groupItems;
    }

    /**
     * Returns null when there is no cache, no entry or an empty entry, and loadFilterGroups treats
     * that as a miss.
     */
    private static ArrayList<TextGroupItem> getCachedFilterGroups(String assetsPath) {
        if (filterCache == null || filterCache.isEmpty()) {
            return null;
        }

        ArrayList<TextGroupItem> _groupItems = filterCache.get(assetsPath);
        if (_groupItems == null || _groupItems.isEmpty()) {
            return null;
        }

        ArrayList<TextGroupItem> groupItems = new ArrayList<>();
        for (TextGroupItem item : _groupItems) {
            // Groups that are not ThemeItemData and children that are not EffectItemData are left
            // out of the copy. The parser builds only these types, so parsed lists lose nothing.
            if (item instanceof ThemeItemData) {
                ThemeItemData _item = (ThemeItemData) item;
                ThemeItemData __item = _item.copy();

                // A group with null or empty children keeps whatever children its copy() gives it.
                if (item.children != null && !item.children.isEmpty()){
                    ArrayList<ChildItem> list = new ArrayList<>();
                    for (ChildItem childItem : item.children) {
                        if (childItem instanceof EffectItemData) {
                            EffectItemData _childItem = (EffectItemData) childItem;
                            ChildItem __childItem = _childItem.copy();
                            list.add(__childItem);
                        }
                    }
                    __item.children = list;
                }
                groupItems.add(__item);
            }
        }

        return groupItems;
    }

}

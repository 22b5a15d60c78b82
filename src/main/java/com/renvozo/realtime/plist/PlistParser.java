/*
 * Turns a parsed plist into EffectFilterInfo objects. parseStyleItems walks the root array, reads
 * each entry's ID and Title, hands its Style dict to parseSettings and each Items dict to
 * parseResource. Every entry is kept even when keys are absent. Numbers go through toFloat, so
 * integer, real and string forms of a value are all accepted.
 */
package com.renvozo.realtime.plist;

import com.renvozo.realtime.param.EffectFilterInfo;
import com.renvozo.realtime.param.FilterSettings;
import com.renvozo.realtime.param.ResourceParam;
import com.renvozo.util.plist.Array;
import com.renvozo.util.plist.Dict;
import com.renvozo.util.plist.PListParser;
import com.renvozo.util.plist.PListXMLHandler;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a real-time filter list (such as style/filter/realfilter.plist): a root array of dicts,
 * one per effect, with the keys ID, Title, an optional Style dict (Name, Path, Intensity, Type,
 * Mode, SortOrder, Level: the dark corner) and an optional Items array of dicts (LutPath,
 * TexturePath, MaskPath).
 */
public class PlistParser {

    /**
     * @param prefix put before every item path (ResourceParam.setPrefix); null for none
     * @param source stored as each effect's source; may be null
     */
    public static ArrayList<EffectFilterInfo> parseStyleItems(InputStream inputStream, String prefix, String source) throws Exception {
        PListParser parser = new PListParser();
        parser.setHandler(new PListXMLHandler());
        parser.parse(inputStream);
        Object root = ((PListXMLHandler) parser.getHandler()).getPlist().getRootElement();

        ArrayList<EffectFilterInfo> infos = new ArrayList<EffectFilterInfo>();
        // A null or non-array root gives an empty list rather than an error, and so does an empty
        // array.
        if (!(root instanceof Array)) {
            return infos;
        }
        for (Object entry : (Array) root) {
            // An entry that is not a dict throws ClassCastException, which ends the whole parse.
            Dict dict = (Dict) entry;
            EffectFilterInfo info = new EffectFilterInfo();
            info.setSource(source);
            Object id = dict.getConfigurationObject("ID");
            if (id != null) {
                // The value passes through float and is then truncated, so 7.9 becomes 7. Whole
                // numbers are exact only up to 2^24 (16,777,216).
                info.setId((int) toFloat(id));
            }
            com.renvozo.util.plist.String title = dict.getConfiguration("Title");
            if (title != null) {
                info.setTitle(title.getValue());
            }

            Object style = dict.getConfigurationObject("Style");
            // A Style of any other type is ignored, and setStyle is not called.
            if (style instanceof Dict) {
                info.setStyle(parseSettings((Dict) style));
            }

            Array items = dict.getConfigurationArray("Items");
            // Without Items, setItems is never called; an empty array sets an empty list.
            if (items != null) {
                ArrayList<ResourceParam> params = new ArrayList<ResourceParam>();
                for (Object item : items) {
                    // Each item must be a dict, and every resource gets the same prefix.
                    params.add(parseResource((Dict) item, prefix));
                }
                info.setItems(params);
            }
            infos.add(info);
        }
        return infos;
    }

    private static FilterSettings parseSettings(Dict dict) {
        FilterSettings settings = new FilterSettings();
        // Missing keys leave the FilterSettings defaults in place.
        com.renvozo.util.plist.String name = dict.getConfiguration("Name");
        if (name != null) {
            settings.setName(name.getValue());
        }
        com.renvozo.util.plist.String path = dict.getConfiguration("Path");
        if (path != null) {
            settings.setPath(path.getValue());
        }
        Object value = dict.getConfigurationObject("Intensity");
        if (value != null) {
            // Intensity keeps its fraction. The integer keys below are truncated, so 2.7 gives 2.
            settings.setIntensity(toFloat(value));
        }
        value = dict.getConfigurationObject("Type");
        if (value != null) {
            settings.setType((int) toFloat(value));
        }
        value = dict.getConfigurationObject("Mode");
        if (value != null) {
            settings.setMode((int) toFloat(value));
        }
        value = dict.getConfigurationObject("SortOrder");
        if (value != null) {
            settings.setSortOrder((int) toFloat(value));
        }
        value = dict.getConfigurationObject("Level");
        if (value != null) {
            settings.setLevel((int) toFloat(value));
        }
        return settings;
    }

    private static ResourceParam parseResource(Dict dict, String prefix) {
        ResourceParam param = new ResourceParam();
        // Skipping setPrefix for null leaves ResourceParam's own default.
        if (prefix != null) {
            param.setPrefix(prefix);
        }
        com.renvozo.util.plist.String path = dict.getConfiguration("LutPath");
        if (path != null) {
            param.setLutPath(path.getValue());
        }
        path = dict.getConfiguration("TexturePath");
        if (path != null) {
            param.setTexturePath(path.getValue());
        }
        path = dict.getConfiguration("MaskPath");
        if (path != null) {
            param.setMaskPath(path.getValue());
        }
        return param;
    }

    /** A plist number, written as integer, real or string. */
    private static float toFloat(Object value) {
        // A plist Integer element is unwrapped with its getValue, and a Java Number with
        // floatValue.
        if (value instanceof com.renvozo.util.plist.Integer) {
            return ((com.renvozo.util.plist.Integer) value).getValue();
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        // Anything else is taken to be a plist String: " 3 " is trimmed and parsed to 3.
        // Non-numeric text throws NumberFormatException, and any other type throws
        // ClassCastException.
        return Float.parseFloat(((com.renvozo.util.plist.String) value).getValue().trim());
    }
}

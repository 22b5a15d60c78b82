/*
 * Turns key/value trees built through MvDict into VideoRule objects, and can also dump those trees
 * back as text. Callers build a dict by calling newKeyValue for each key. They then either call
 * setKeyValue with a String or a list of child dicts, or call appendKeyValues one or more times
 * and finish with submitKeyValues; the finished dict goes to addDict. addDict runs the static
 * parsePlistDicts, which walks the entries by key name and hands nested lists to helpers such as
 * parseMvText, parseTransition, parseOverlay and parseMatrixArray. Values are split into string
 * items by getKeyValues (commas) or getArrayValues (semicolons) before numeric parsing.
 */
package com.renvozo.media.editor.rule;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class MvPList {
    /**
     * Appended after each dict's end marker in getCombinatedDicts.
     */
    private static final String END_LINE = "\r";
    public static final String TAG_ARRAY = "array";
    public static final String TAG_DICT = "dict";
    public static final String TAG_INTEGER = "integer";
    public static final String TAG_STRING = "string";
    /**
     * Dicts accepted by addDict, in the same order as mRule, so index k in one list belongs with
     * index k in the other.
     */
    private final List<MvDict> DICTS_LIST;
    /**
     * Parsed rules, one per accepted dict, in addDict call order; getRuleList returns this list
     * directly.
     */
    private ArrayList<VideoRule> mRule = new ArrayList();

    /**
     * One parsed entry. MvDict's setters put a String, a StringBuilder of comma-terminated pieces
     * from appendKeyValues, or a List of child MvDict into value. The parsers decide how to read
     * it from the key name, and getKeyValues and getCombinatedDict also use instanceof checks.
     */
    public static final class KeyValue {
        public String key;
        final MvPList owner;
        public Object value;

        public KeyValue(MvPList owner) {
            this.owner = owner;
        }
    }

    /**
     * A dictionary node that keeps KeyValue entries in insertion order, built one at a time
     * through the pending mKeyValue. Duplicate keys are kept as separate entries, so the parsers
     * meet both and call the matching setter once for each.
     */
    public static final class MvDict {
        public static final String TAG_ARRAY = "array";
        public static final String TAG_KEY = "key";
        public final List<MvDict> children;
        final MvPList owner;
        public final List<KeyValue> keyValues;
        /**
         * Pending entry between newKeyValue and setKeyValue or submitKeyValues; while it is null,
         * every setter call is ignored.
         */
        private KeyValue mKeyValue;

        public MvDict(MvPList owner) {
            this.owner = owner;
            this.keyValues = new ArrayList();
            this.children = new ArrayList();
            this.mKeyValue = null;
        }

        public List<KeyValue> getKeyValues() {
            return this.keyValues;
        }

        /**
         * Replaces any pending entry without adding it, so a key that was opened but never set or
         * submitted is dropped here.
         */
        public void newKeyValue(String key) {
            this.mKeyValue = new KeyValue(this.owner);
            this.mKeyValue.key = key;
        }

        /**
         * Stores a list of child dicts as the value and adds the entry to keyValues. mKeyValue is
         * not cleared here, so callers open a new key with newKeyValue before each set.
         */
        public void setKeyValue(List<MvDict> dicts) {
            if (this.mKeyValue != null) {
                this.mKeyValue.value = dicts;
                this.keyValues.add(this.mKeyValue);
            }
        }

        /**
         * Same as the list overload but with a plain string, which getKeyValues later splits on
         * commas after stripping braces.
         */
        public void setKeyValue(String value) {
            if (this.mKeyValue != null) {
                this.mKeyValue.value = value;
                this.keyValues.add(this.mKeyValue);
            }
        }

        /**
         * Accumulates several values under one key, each followed by a comma: appending "1" then
         * "2" leaves the builder as "1,2,". getKeyValues and getCombinatedDict remove that final
         * comma when they read it. Null pieces are skipped, and nothing reaches keyValues until
         * submitKeyValues.
         */
        public void appendKeyValues(String value) {
            if (this.mKeyValue != null && value != null) {
                StringBuilder values;
                if (this.mKeyValue.value == null) {
                    values = new StringBuilder(value + ",");
                    this.mKeyValue.value = values;
                    return;
                }
                values = (StringBuilder) this.mKeyValue.value;
                values.append(value + ",");
            }
        }

        /**
         * Adds the pending entry and clears it, but only when something was set or appended; a key
         * opened with no values stays pending and is lost at the next newKeyValue.
         */
        public void submitKeyValues() {
            if (this.mKeyValue != null && this.mKeyValue.value != null) {
                this.keyValues.add(this.mKeyValue);
                this.mKeyValue = null;
            }
        }
    }

    public MvPList() {
        DICTS_LIST = new ArrayList();
    }

    /**
     * Null dicts are ignored, and a dict is stored only together with its rule, which keeps
     * DICTS_LIST and mRule aligned. If parsing throws, for example a NumberFormatException from a
     * numeric key, the exception reaches the caller and neither list changes.
     */
    public void addDict(MvDict dict) {
        if (dict != null) {
            VideoRule rule = parsePlistDicts(dict, false);
            if (rule != null) {
                this.mRule.add(rule);
                DICTS_LIST.add(dict);
            }
        }
    }

    /**
     * Dumps every accepted dict between start and end marker lines, each block followed by
     * END_LINE; with no dicts the result is an empty builder. Rendering also trims the trailing
     * commas inside the stored builders.
     */
    public StringBuilder getCombinatedDicts() {
        StringBuilder builder = new StringBuilder();
        if (DICTS_LIST.isEmpty()) {
            return builder;
        }
        for (MvDict dict : DICTS_LIST) {
            builder.append("-------#start------\n");
            builder.append(getCombinatedDict(dict));
            builder.append("------#end----\n");
            builder.append(END_LINE);
        }
        return builder;
    }

    /**
     * Returns the internal list itself, so changes made by a caller are seen by this object.
     */
    public ArrayList<VideoRule> getRuleList() {
        return this.mRule;
    }

    /**
     * Returns the internal list as getRuleList does; items at equal indexes belong together.
     */
    public List<MvDict> getDictsList() {
        return DICTS_LIST;
    }

    /**
     * Builds one VideoRule by testing each entry's key in turn and calling the matching setter.
     * Keys with no match are ignored, and PhotoArray, DurationArray and Effect are matched only to
     * be skipped. It returns null only for a null dict. Most numeric keys run Integer.parseInt on
     * the first comma-separated item and let a NumberFormatException, or a null value array,
     * propagate. SaveLevel, PlaySpeed, NeedCloseAudio and ExpressConfig catch their own failures.
     */
    public static final VideoRule parsePlistDicts(MvDict dict, boolean hasRule) {
        VideoRule rule = null;
        if (dict == null) {
            return null;
        }
        List<KeyValue> keyValues = dict.getKeyValues();
        if (keyValues == null) {
            return rule;
        }
        // Created before the loop, so a dict with no entries still yields a default VideoRule.
        rule = new VideoRule();
        for (KeyValue keyValue : keyValues) {
            // Only the first split item is used; for a value "{3}" the braces are stripped and the
            // rule type becomes 3.
            if (keyValue.key.equals("Rule")) {
                rule.setRuleType(Integer.parseInt(getKeyValues(keyValue)[0]));
            } else if (keyValue.key.equalsIgnoreCase("id") || keyValue.key.equalsIgnoreCase("MVID")) {
                rule.ruleId = String.valueOf(keyValue.value);
            } else if (keyValue.key.equals("ParticleMaterial")) {
                rule.setParticleMaterial(getKeyValues(keyValue)[0]);
            } else if (keyValue.key.equals("ColorFilter")) {
                rule.setColorFilter(Integer.parseInt(getKeyValues(keyValue)[0]));
            } else if (keyValue.key.equals("OverlapSetting")) {
                // The value must be a List of child dicts. Each child may carry TopOverlap,
                // OriginOverlap and OriginOverlapFilter, and the matching setter runs for every
                // child that has the key.
                List<MvDict> arraysDict = (List) keyValue.value;
                for (MvDict overlapSettingDict : arraysDict) {
                    List<KeyValue> overlapSettingKeyValues = overlapSettingDict.getKeyValues();
                    for (KeyValue overlapSettingKeyValue : overlapSettingKeyValues) {
                        if (overlapSettingKeyValue.key.equals("TopOverlap")) {
                            // For example "{a.png, b.png}" loses its braces and spaces in
                            // getKeyValues and becomes the list [a.png, b.png].
                            String[] strArr = getKeyValues(overlapSettingKeyValue);
                            ArrayList<String> array = new ArrayList(strArr.length);
                            for (int i = 0; i < strArr.length; i++) {
                                array.add(strArr[i]);
                            }
                            rule.setTopOverlap(array);
                        } else if (overlapSettingKeyValue.key.equals("OriginOverlapFilter")) {
                            rule.setOriginalOverlayFilter(Integer.parseInt(getKeyValues(overlapSettingKeyValue)[0]));
                        } else if (overlapSettingKeyValue.key.equals("OriginOverlap")) {
                            String[] strArr = getKeyValues(overlapSettingKeyValue);
                            ArrayList<String> array = new ArrayList(strArr.length);
                            for (int i = 0; i < strArr.length; i++) {
                                array.add(strArr[i]);
                            }
                            rule.setOriginalOverlap(array);
                        }
                    }
                }
            } else if (keyValue.key.equals("OriginEffectFilter")) {
                rule.setOriginalEffectFilter(Integer.parseInt(getKeyValues(keyValue)[0]));
            } else if (keyValue.key.equals("SecondColorFilter")) {
                rule.setSecondColorFilter(Integer.parseInt(getKeyValues(keyValue)[0]));
            } else if (keyValue.key.equals("MainEffect")) {
                rule.setMainEffect(Integer.parseInt(getKeyValues(keyValue)[0]));
            } else if (keyValue.key.equals("OverlapTransition")) {
                // Each child dict yields its own new VideoTransition, built from TransitionFilter
                // and TransitionDuration only. setOverlapTransition is called once per child, in
                // list order.
                List<MvDict> overlapArraysOT = (List) keyValue.value;
                for (MvDict transitionDict : overlapArraysOT) {
                    List<KeyValue> transitionKeyValues = transitionDict.getKeyValues();
                    VideoTransition transition = new VideoTransition();
                    for (KeyValue transitionKeyValue : transitionKeyValues) {
                        if (transitionKeyValue.key.equals("TransitionFilter")) {
                            transition.setFilter(Integer.parseInt(getKeyValues(transitionKeyValue)[0]));
                        } else if (transitionKeyValue.key.equals("TransitionDuration")) {
                            // Duration is a float here, as it is under Transition below, so
                            // "0.5" works in both places.
                            transition.setDuration(Float.parseFloat(getKeyValues(transitionKeyValue)[0]));
                        }
                    }
                    rule.setOverlapTransition(transition);
                }
            } else if (keyValue.key.equals("Transition")) {
                // Follows the same per-child pattern as OverlapTransition and also reads Material
                // and MaterialEN. These keys use the Transition prefix, unlike the Filter and
                // Duration keys that parseTransition reads for TransitionArray entries.
                List<MvDict> arraysDict2 = (List) keyValue.value;
                for (MvDict transitionArraysDict : arraysDict2) {
                    List<KeyValue> trasitionKeyValues = transitionArraysDict.getKeyValues();
                    VideoTransition transition2 = new VideoTransition();
                    for (KeyValue keyValue2 : trasitionKeyValues) {
                        if (keyValue2.key.equals("TransitionFilter")) {
                            transition2.setFilter(Integer.parseInt(getKeyValues(keyValue2)[0]));
                        } else if (keyValue2.key.equals("TransitionDuration")) {
                            transition2.setDuration(Float.parseFloat(getKeyValues(keyValue2)[0]));
                        } else if (keyValue2.key.equals("Material")) {
                            transition2.setMaterial(getKeyValues(keyValue2)[0]);
                        } else if (keyValue2.key.equals("MaterialEN")) {
                            transition2.setMaterialEN(getKeyValues(keyValue2)[0]);
                        }
                    }
                    rule.setTransition(transition2);
                }
            } else if (keyValue.key.equals("DefaultMusicArray")) {
                // Keeps the values as strings in their original order.
                String[] strs = getKeyValues(keyValue);
                ArrayList<String> records = new ArrayList(strs.length);
                for (int i = 0; i < strs.length; i++) {
                    records.add(i, strs[i]);
                }
                rule.setDefaultMusicArray(records);
            } else if (keyValue.key.equals("OpeningFilter")) {
                // For example "{1, 4}" gives filters [1, 4]; a single unparseable item aborts the
                // whole rule, because the exception is not caught here.
                String[] strs = getKeyValues(keyValue);
                ArrayList<Integer> records2 = new ArrayList(strs.length);
                int[] filters = new int[strs.length];
                for (int i = 0; i < strs.length; i++) {
                    filters[i] = Integer.parseInt(strs[i]);
                }
                rule.setOpeningFilter(filters);
            } else if (keyValue.key.equals("OpeningMaterial")) {
                // Only the first comma-separated item is used as the material.
                String[] strs = getKeyValues(keyValue);
                ArrayList<String> records3 = new ArrayList(strs.length);
                rule.setOpeningMaterial(strs[0]);
            } else if (keyValue.key.equals("OpeningMaterialFilter")) {
                String[] strs = getKeyValues(keyValue);
                ArrayList<Integer> records4 = new ArrayList(strs.length);
                rule.setOpeningMaterialFilter(Integer.parseInt(strs[0]));
            } else if (keyValue.key.equals("OpeningText")) {
                // Only the first child dict is parsed. An empty list leads to setOpenText(null),
                // because parseMvText returns null for a null dict.
                List<MvDict> arraysDict2 = (List) keyValue.value;
                MvDict dict3 = null;
                if (arraysDict2.size() <= 0) {
                    dict3 = null;
                } else {
                    dict3 = arraysDict2.get(0);
                }
                rule.setOpenText(parseMvText(dict3));
            } else if (keyValue.key.equals("TextArray")) {
                // TextArray, TransitionArray, Ending, FilterArray and OverlapArray each hand the
                // whole KeyValue to a helper that reads its child list or split items.
                rule.setTextArray(parseTextArray(keyValue));
            } else if (keyValue.key.equals("TransitionArray")) {
                rule.setTransitionArray(parseTransitionArray(keyValue));
            } else if (keyValue.key.equals("Ending")) {
                rule.setEnding(parseEnding(keyValue));
            } else if (keyValue.key.equals("FilterArray")) {
                rule.setFilterArray(parseFilterArray(keyValue));
            } else if (keyValue.key.equals("OverlapArray")) {
                rule.setOverlayList(parseOverlayList(keyValue));
            } else if (!keyValue.key.equals("PhotoArray")) {
                if (!keyValue.key.equals("DurationArray")) {
                    if (!keyValue.key.equals("Effect")) {
                        if (keyValue.key.equals("MatrixArray")) {
                            // Adds photo matrices and key times straight onto rule instead of
                            // returning a value.
                            parseMatrixArray(keyValue, rule);
                        } else if (keyValue.key.equals("SaveLevel")) {
                            // A null value array skips the key; a non-numeric first item is
                            // printed and leaves the save level unset without aborting the rule.
                            String[] strs = getKeyValues(keyValue);
                            if (strs != null) {
                                try {
                                    rule.setSaveLevel(Integer.parseInt(strs[0]));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (keyValue.key.equals("PlaySpeed")) {
                            // Read as a whole integer, so "1.5" fails to parse, is printed, and
                            // leaves the speed unset.
                            String[] strs = getKeyValues(keyValue);
                            if (strs != null) {
                                try {
                                    rule.setPlaySpeed(Integer.parseInt(strs[0]));
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } else if (keyValue.key.equals("NeedCloseAudio")) {
                            String[] strs = getKeyValues(keyValue);
                            if (strs != null) {
                                try {
                                    // 1 means true; any other integer, such as 0 or 2, sets false.
                                    if (Integer.parseInt(strs[0]) == 1) {
                                        rule.setNeedCloseAudio(true);
                                    } else {
                                        rule.setNeedCloseAudio(false);
                                    }
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                        } else if (keyValue.key.equals("ExpressConfig")) {
                            // Unlike the other keys, this value is split on semicolons by
                            // getArrayValues, so "1;0;1" gives [1, 0, 1]. If any item fails to
                            // parse, the exception is swallowed and no config is set at all, not
                            // even the items parsed before it.
                            String[] strs = getArrayValues(keyValue);
                            if (strs != null) {
                                try {
                                    int[] exps = new int[strs.length];
                                    for (int i = 0; i < strs.length; i++) {
                                        exps[i] = Integer.parseInt(strs[i]);
                                    }
                                    rule.setExpressConfig(exps);
                                } catch (Exception e4) {
                                }
                            }
                        } else if (keyValue.key.equals("need_sucai")) {
                            // Items are stored as strings in value order.
                            String[] strs = getKeyValues(keyValue);
                            ArrayList<String> records5 = new ArrayList(strs.length);
                            for (int i = 0; i < strs.length; i++) {
                                records5.add(i, strs[i]);
                            }
                            rule.setNeedSucaiList(records5);
                        }
                    }
                }
            }
        }
        if (rule != null && rule.getRuleType() == 0) {
            rule.setRuleType(0);
        }
        return rule;
    }

    /**
     * Each child dict becomes one MvText, in list order; the value must be a List of MvDict.
     */
    private static ArrayList<MvText> parseTextArray(KeyValue textKV) {
        if (textKV == null) {
            return null;
        }
        List<MvDict> textDicts = (List) textKV.value;
        ArrayList<MvText> textArray = new ArrayList();
        for (MvDict dict : textDicts) {
            textArray.add(parseMvText(dict));
        }
        return textArray;
    }

    /**
     * One VideoTransition per child dict, in order, built through parseTransition.
     */
    private static ArrayList<VideoTransition> parseTransitionArray(KeyValue transitionKV) {
        if (transitionKV == null) {
            return null;
        }
        List<MvDict> transitionDicts = (List) transitionKV.value;
        ArrayList<VideoTransition> transitionArray = new ArrayList();
        for (MvDict dict : transitionDicts) {
            transitionArray.add(parseTransition(dict));
        }
        return transitionArray;
    }

    /**
     * Every child dict is read into the same VideoEnding, so when two children carry the same key,
     * its setter is called again with the later value.
     */
    private static VideoEnding parseEnding(KeyValue endingKV) {
        if (endingKV == null) {
            return null;
        }
        VideoEnding ending = new VideoEnding();
        for (MvDict dict : (List<MvDict>) endingKV.value) {
            for (KeyValue kv : dict.getKeyValues()) {
                if (kv.key.equals("Duration")) {
                    // The ending duration is parsed as an integer, while transition durations are
                    // parsed as floats.
                    ending.setDuration(Integer.parseInt(getKeyValues(kv)[0]));
                } else if (kv.key.equals("TextArray")) {
                    ending.setTextArray(parseTextArray(kv));
                } else if (kv.key.equals("FilterArray")) {
                    // Items that are not integers are printed and left as 0, so "{5, x, 7}" gives
                    // [5, 0, 7].
                    String[] strs = getKeyValues(kv);
                    int[] intArray = new int[strs.length];
                    for (int i = 0; i < intArray.length; i++) {
                        try {
                            intArray[i] = Integer.parseInt(strs[i]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    ending.setFilterArray(intArray);
                } else if (kv.key.equals("Material")) {
                    String[] strs = getKeyValues(kv);
                    if (strs != null) {
                        ending.setMaterial(strs[0]);
                    }
                } else if (kv.key.equals("MaterialEN")) {
                    String[] strs = getKeyValues(kv);
                    if (strs != null) {
                        ending.setMaterialEN(strs[0]);
                    }
                } else if (kv.key.equals("MaskMaterial")) {
                    String[] strs = getKeyValues(kv);
                    if (strs != null) {
                        ending.setMaskMaterial(strs[0]);
                    }
                } else if (kv.key.equals("MaskMaterialEN")) {
                    String[] strs = getKeyValues(kv);
                    if (strs != null) {
                        ending.setMaskMaterialEN(strs[0]);
                    }
                } else if (kv.key.equals("MaterialFilter")) {
                    String[] strs = getKeyValues(kv);
                    if (strs != null) {
                        try {
                            ending.setMaterialFilter(Integer.parseInt(strs[0]));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else if (kv.key.equals("EndingMovie")) {
                    String[] strs = getKeyValues(kv);
                    if (strs != null) {
                        ending.setEndingMovie(strs[0]);
                    }
                } else if (kv.key.equals("EndingMovieEN")) {
                    String[] strs = getKeyValues(kv);
                    if (strs != null) {
                        ending.setEndingMovieEN(strs[0]);
                    }
                }
            }
        }
        return ending;
    }

    /**
     * One VideoOverlay per child dict, in list order.
     */
    private static ArrayList<VideoOverlay> parseOverlayList(KeyValue overlayListKV) {
        if (overlayListKV == null) {
            return null;
        }
        List<MvDict> overlayListDict = (List) overlayListKV.value;
        ArrayList<VideoOverlay> overlayList = new ArrayList();
        for (MvDict dict : overlayListDict) {
            overlayList.add(parseOverlay(dict));
        }
        return overlayList;
    }

    /**
     * Reads material, mask, filter and time-limit settings. Integer parse failures for
     * MaterialFilter and Filter are printed and skipped, and a null value array skips its key.
     */
    private static VideoOverlay parseOverlay(MvDict overlayDicts) {
        if (overlayDicts == null) {
            return null;
        }
        List<KeyValue> keyValues = overlayDicts.getKeyValues();
        VideoOverlay overlay = new VideoOverlay();
        for (KeyValue overlayKV : keyValues) {
            if (overlayKV.key.equals("Material")) {
                String[] strs = getKeyValues(overlayKV);
                if (strs != null) {
                    overlay.setMaterial(strs[0]);
                }
            } else if (overlayKV.key.equals("MaterialEN")) {
                String[] strs = getKeyValues(overlayKV);
                if (strs != null) {
                    overlay.setMaterialEN(strs[0]);
                }
            } else if (overlayKV.key.equals("MaskMaterial")) {
                String[] strs = getKeyValues(overlayKV);
                if (strs != null) {
                    overlay.setMaskMaterial(strs[0]);
                }
            } else if (overlayKV.key.equals("MaskMaterialEN")) {
                String[] strs = getKeyValues(overlayKV);
                if (strs != null) {
                    overlay.setMaskMaterialEN(strs[0]);
                }
            } else if (overlayKV.key.equals("MaterialFilter")) {
                String[] strs = getKeyValues(overlayKV);
                if (strs != null) {
                    try {
                        overlay.setMaterialFilter(Integer.parseInt(strs[0]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (overlayKV.key.equals("Filter")) {
                String[] strs = getKeyValues(overlayKV);
                if (strs != null) {
                    try {
                        overlay.setFilter(Integer.parseInt(strs[0]));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else if (overlayKV.key.equals("MaterialExt")) {
                String[] strs = getKeyValues(overlayKV);
                if (strs != null) {
                    try {
                        overlay.setMaterialExt(strs[0]);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            } else if (overlayKV.key.equals("timeLimit")) {
                String[] strs = getKeyValues(overlayKV);
                if (strs != null) {
                    try {
                        // The time limit is kept as the first item's raw string.
                        overlay.setLimitTime(strs[0]);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
        return overlay;
    }

    /**
     * Every item must be an integer; unlike the Ending FilterArray, a bad item here throws out of
     * parsePlistDicts.
     */
    private static int[] parseFilterArray(KeyValue filterArrayKV) {
        if (filterArrayKV == null) {
            return null;
        }
        String[] strs = getKeyValues(filterArrayKV);
        int[] filterArray = new int[strs.length];
        for (int i = 0; i < strs.length; i++) {
            filterArray[i] = Integer.parseInt(strs[i]);
        }
        return filterArray;
    }

    /**
     * Reads Filter and Duration here, not the TransitionFilter and TransitionDuration used inline
     * in parsePlistDicts. Factor and Duration are floats; TransitionType, Filter and AnimationType
     * are integers. Material has no null check on its value array, while MaterialEN and the mask
     * keys have one.
     */
    private static VideoTransition parseTransition(MvDict transitionDict) {
        if (transitionDict == null) {
            return null;
        }
        List<KeyValue> keyValues = transitionDict.getKeyValues();
        VideoTransition transition = new VideoTransition();
        for (KeyValue transitionKV : keyValues) {
            if (transitionKV.key.equals("TransitionType")) {
                transition.setTransitionType(Integer.parseInt(getKeyValues(transitionKV)[0]));
            } else if (transitionKV.key.equals("Filter")) {
                transition.setFilter(Integer.parseInt(getKeyValues(transitionKV)[0]));
            } else if (transitionKV.key.equals("Material")) {
                transition.setMaterial(getKeyValues(transitionKV)[0]);
            } else if (transitionKV.key.equals("MaterialEN")) {
                String[] strs = getKeyValues(transitionKV);
                if (strs != null) {
                    transition.setMaterialEN(strs[0]);
                }
            } else if (transitionKV.key.equals("MaskMaterial")) {
                String[] strs = getKeyValues(transitionKV);
                if (strs != null) {
                    transition.setMaskMaterial(strs[0]);
                }
            } else if (transitionKV.key.equals("MaskMaterialEN")) {
                String[] strs = getKeyValues(transitionKV);
                if (strs != null) {
                    transition.setMaskMaterialEN(strs[0]);
                }
            } else if (transitionKV.key.equals("Factor")) {
                transition.setFactor(Float.parseFloat(getKeyValues(transitionKV)[0]));
            } else if (transitionKV.key.equals("Duration")) {
                transition.setDuration(Float.parseFloat(getKeyValues(transitionKV)[0]));
            } else if (transitionKV.key.equals("AnimationType")) {
                transition.setAnimationType(Integer.parseInt(getKeyValues(transitionKV)[0]));
            }
        }
        return transition;
    }

    /**
     * Splits a comma value into a new list of strings; returns null when the entry or its value
     * array is null.
     */
    private static ArrayList<String> parseStringArray(KeyValue stringKV) {
        if (stringKV == null) {
            return null;
        }
        String[] strs = getKeyValues(stringKV);
        if (strs == null) {
            return null;
        }
        ArrayList<String> ret = new ArrayList();
        for (int i = 0; i < strs.length; i++) {
            ret.add(strs[i]);
        }
        return ret;
    }

    /**
     * split treats its argument as a regular expression. Empty items stay 0, and String.split
     * drops trailing empty items, so "1,,2," gives [1.0, 0.0, 2.0]. Unparseable items are printed
     * and also stay 0.
     */
    private static float[] string2FloatArray(String str, String split) {
        if (str == null) {
            return null;
        }
        String[] strArray = str.split(split);
        float[] matrix = new float[strArray.length];
        for (int index = 0; index < strArray.length; index++) {
            try {
                if (strArray[index].length() > 0) {
                    matrix[index] = Float.parseFloat(strArray[index]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return matrix;
    }

    /**
     * The value is a List of MvDict. The dict's position i is the first index passed to
     * addPhotoMatrix and addKeyTime. Each Matrix entry's position j within the semicolon-separated
     * value is the second index. So a Matrix value "1,0A0,1;2,2" on the first dict gives
     * addPhotoMatrix(0, 0, [1,0], [0,1]) and addPhotoMatrix(0, 1, [2,2], null).
     */
    private static void parseMatrixArray(KeyValue KV_matrix, VideoRule rule) {
        if (KV_matrix == null) {
            return;
        }
        List<MvDict> MatrixArray = (List) KV_matrix.value;
        for (int i = 0; i < MatrixArray.size(); i++) {
            MvDict matrixDict = MatrixArray.get(i);
            if (matrixDict != null) {
                for (KeyValue kv : matrixDict.keyValues) {
                    if (kv.key.equals("Matrix")) {
                        String[] matrixStrArray = getArrayValues(kv);
                        int length = matrixStrArray.length;
                        for (int j = 0; j < length; j++) {
                            // each entry is "photo" or "photoAmask"
                            String[] mixArray = matrixStrArray[j].split("A");
                            float[] photo = null;
                            float[] mask = null;
                            if (mixArray != null) {
                                if (mixArray.length > 0) {
                                    photo = string2FloatArray(mixArray[0], ",");
                                }
                                if (mixArray.length > 1) {
                                    mask = string2FloatArray(mixArray[1], ",");
                                }
                                // Called even for an entry with no mask part, with mask left null.
                                rule.addPhotoMatrix(i, j, photo, mask);
                            }
                        }
                    } else if (kv.key.equals("KeyTime")) {
                        // KeyTime is a semicolon list of floats. Spaces and newlines are already
                        // removed by getArrayValues and are removed again per item; unparseable
                        // items stay 0 without any message.
                        float[] keyTime = null;
                        String[] strKeyTime = getArrayValues(kv);
                        if (strKeyTime != null) {
                            keyTime = new float[strKeyTime.length];
                            for (int j = 0; j < keyTime.length; j++) {
                                try {
                                    keyTime[j] = Float.parseFloat(strKeyTime[j].replace(" ", "").replace("\n", ""));
                                } catch (Exception e) {
                                }
                            }
                        }
                        if (strKeyTime != null) {
                            rule.addKeyTime(i, keyTime);
                        }
                    }
                }
            }
        }
    }

    /**
     * Comma-split floats; failed items are printed and left 0.0, and a null entry or value array
     * returns null.
     */
    private static float[] parseFloatArray(KeyValue photoKV) {
        if (photoKV == null) {
            return null;
        }
        String[] values = getKeyValues(photoKV);
        if (values == null) {
            return null;
        }
        float[] ret = new float[values.length];
        for (int i = 0; i < ret.length; i++) {
            try {
                ret[i] = Float.parseFloat(values[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Works like parseFloatArray but with integers; failed items are left 0.
     */
    private static int[] parseIntArray(KeyValue photoKV) {
        if (photoKV == null) {
            return null;
        }
        String[] values = getKeyValues(photoKV);
        if (values == null) {
            return null;
        }
        int[] ret = new int[values.length];
        for (int i = 0; i < ret.length; i++) {
            try {
                ret[i] = Integer.parseInt(values[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * An item equal to 1 becomes true and any other integer false; a non-integer item is printed
     * and left false.
     */
    private static boolean[] parseBooleanArray(KeyValue photoKV) {
        if (photoKV == null) {
            return null;
        }
        String[] values = getKeyValues(photoKV);
        if (values == null) {
            return null;
        }
        boolean[] ret = new boolean[values.length];
        for (int i = 0; i < ret.length; i++) {
            try {
                if (Integer.parseInt(values[i]) == 1) {
                    ret[i] = true;
                } else {
                    ret[i] = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Builds one MvText from a text dict. Most numeric keys throw on bad input; only TextMinSize
     * and TextLimit catch NumberFormatException.
     */
    private static MvText parseMvText(MvDict textDict) {
        if (textDict == null) {
            return null;
        }
        MvText text = new MvText();
        for (KeyValue textKV : textDict.keyValues) {
            int font;
            if (textKV.key.equals("TextFont")) {
                text.setTypeface(getKeyValues(textKV)[0]);
            } else if (textKV.key.equals("TextFontSize")) {
                font = Integer.parseInt(getKeyValues(textKV)[0]);
                text.setFontSize(font);
            } else if (textKV.key.equals("TextColor")) {
                text.setTextColor(Integer.parseInt(getKeyValues(textKV)[0]));
            } else if (textKV.key.equals("TextType")) {
                font = Integer.parseInt(getKeyValues(textKV)[0]);
                text.setTextType(font);
            } else if (textKV.key.equals("TextCustom")) {
                text.setCustomText(getKeyValues(textKV)[0]);
            } else if (textKV.key.equals("TextCustomEN")) {
                text.setCustomTextEN(getKeyValues(textKV)[0]);
            } else if (textKV.key.equals("TextPosition")) {
                // Needs two comma items, x then y: "{0.5, 0.8}" gives PointF(0.5, 0.8). With only
                // one item, keys[1] throws ArrayIndexOutOfBoundsException.
                String[] keys = getKeyValues(textKV);
                text.setTextPoint(new PointF(Float.parseFloat(keys[0]), Float.parseFloat(keys[1])));
            } else if (textKV.key.equals("TextSuggestHeight")) {
                text.setTextSuggestHeight(Integer.parseInt(getKeyValues(textKV)[0]));
            } else if (textKV.key.equals("TextAnchorPoint")) {
                String[] pointTexts = getKeyValues(textKV);
                // Parsed the same way as TextPosition, needing two items.
                text.setAnchorPoint(new PointF(Float.parseFloat(pointTexts[0]), Float.parseFloat(pointTexts[1])));
            } else if (textKV.key.equals("TextMinSize")) {
                String[] sizes = getKeyValues(textKV);
                try {
                    text.setTextMinSize(Integer.parseInt(sizes[0]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (textKV.key.equals("TextLimit")) {
                KeyValue kv = textKV;
                String[] limits = getKeyValues(kv);
                try {
                    text.setTextLimit(Integer.parseInt(limits[0]));
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return text;
    }

    /**
     * Splits an entry into string items, or returns null for a null entry, a List value or an
     * empty builder. In the builder form, braces and all spaces are removed, so "{1, 2}," becomes
     * ["1","2"]. In the String form, braces are removed and spaces only when braces were present:
     * "{1, 2}" gives ["1","2"], but "1, 2" gives ["1"," 2"].
     */
    private static String[] getKeyValues(KeyValue kv) {
        if (kv == null) {
            return null;
        }
        String[] keys = null;
        if (kv.value instanceof StringBuilder) {
            int lastIndex;
            StringBuilder sbValue = (StringBuilder) kv.value;
            int len = sbValue.length();
            if (len > 0) {
                // drop the trailing comma left by appendKeyValues
                lastIndex = sbValue.lastIndexOf(",");
                // The trim changes the stored builder in place, so later reads see it without the
                // comma. Because lastIndex must be above 0, a builder holding only "," keeps it.
                if (lastIndex > 0 && lastIndex == len - 1) {
                    sbValue.deleteCharAt(lastIndex);
                }
                keys = sbValue.toString().replace("{", "").replace("}", "").replace(" ", "").split(",");
            } else {
                keys = null;
            }
        } else if (kv.value instanceof String) {
            String value = (String) kv.value;
            if (value != null) {
                String trimValue = value.replace("{", "").replace("}", "");
                // Comparing lengths shows whether any brace was removed.
                if (value.length() > trimValue.length()) {
                    trimValue = trimValue.replace(" ", "");
                }
                keys = trimValue.split(",");
            }
        }
        return keys;
    }

    /**
     * Semicolon splitter used for ExpressConfig, Matrix and KeyTime. The value is cast to String,
     * so an entry built with appendKeyValues or holding a child-dict list raises
     * ClassCastException. Spaces and newlines are removed first, so "1; 2;\n3" gives
     * ["1","2","3"].
     */
    private static String[] getArrayValues(KeyValue kv) {
        if (kv == null) {
            return null;
        }
        return ((String) kv.value).replace(" ", "").replace("\n", "").split(";");
    }

    /**
     * Renders one dict as "key=value;\n" lines; a list value becomes key=[...]; with each child
     * rendered recursively inline. For example, a Rule entry with builder "1," renders as
     * "Rule=1;\n". Empty builders produce no line, and other values use string concatenation, so a
     * null value prints as "null".
     */
    private StringBuilder getCombinatedDict(MvDict dict) {
        StringBuilder text = new StringBuilder();
        for (KeyValue kv : dict.getKeyValues()) {
            StringBuilder sb;
            if (kv.value instanceof List) {
                List<MvDict> arrays = (List) kv.value;
                text.append(kv.key + "=[");
                for (MvDict arrayDict : arrays) {
                    text.append(getCombinatedDict(arrayDict).toString());
                }
                text.append("];\n");
            } else if (kv.value instanceof StringBuilder) {
                sb = (StringBuilder) kv.value;
                int len = sb.length();
                if (len > 0) {
                    int lastIndex = sb.lastIndexOf(",");
                    // Makes the same in-place trim as getKeyValues, so dumping also changes the
                    // stored value.
                    if (lastIndex > 0 && lastIndex == len - 1) {
                        sb.deleteCharAt(lastIndex);
                    }
                    text.append(kv.key + "=" + sb.toString() + ";\n");
                }
            } else {
                text.append(kv.key + "=" + kv.value + ";\n");
            }
        }
        return text;
    }

    /**
     * Returns the first entry whose key equals key exactly, or null when dict is null or nothing
     * matches; later duplicates are never reached.
     */
    private KeyValue getDictValue(MvDict dict, String key) {
        KeyValue ret = null;
        if (dict == null) {
            return null;
        }
        for (KeyValue kv : dict.getKeyValues()) {
            if (kv.key.equals(key)) {
                return kv;
            }
        }
        return ret;
    }
}

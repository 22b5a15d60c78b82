/*
 * Holds a plist dict's entries in a HashMap. The handler fills it through putConfig, and each
 * getter looks up a key and casts the value to the plist type it expects.
 */
package com.renvozo.util.plist;

import java.util.HashMap;
import java.util.Map;

/**
 * A plist &lt;dict&gt;: values by key.
 */
public class Dict {

    private final Map<java.lang.String, Object> configMap = new HashMap<java.lang.String, Object>();

    void putConfig(java.lang.String key, Object value) {
        // A repeated key keeps only the last value put under it.
        configMap.put(key, value);
    }

    /** The value under key, or null. */
    public Object getConfigurationObject(java.lang.String key) {
        return configMap.get(key);
    }

    /** The &lt;string&gt; under key, or null. */
    public String getConfiguration(java.lang.String key) {
        // Like the other typed getters, the cast throws ClassCastException when another type sits
        // under key.
        return (String) configMap.get(key);
    }

    /** The &lt;array&gt; under key, or null. */
    public Array getConfigurationArray(java.lang.String key) {
        return (Array) configMap.get(key);
    }

    /** The &lt;integer&gt; under key, or null. */
    public Integer getConfigurationInteger(java.lang.String key) {
        return (Integer) configMap.get(key);
    }
}

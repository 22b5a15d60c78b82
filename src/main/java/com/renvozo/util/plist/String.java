/*
 * Immutable holder for one parsed plist string, built only by classes in this package.
 */
package com.renvozo.util.plist;

/**
 * A plist &lt;string&gt;.
 */
public class String {

    private final java.lang.String value;

    String(java.lang.String value) {
        this.value = value;
    }

    public java.lang.String getValue() {
        return value;
    }
}

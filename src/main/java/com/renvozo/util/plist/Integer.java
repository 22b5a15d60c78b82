/*
 * Immutable holder for one parsed plist integer, built only by classes in this package.
 */
package com.renvozo.util.plist;

/**
 * A plist &lt;integer&gt;.
 */
public class Integer {

    private final java.lang.Integer value;

    Integer(java.lang.Integer value) {
        this.value = value;
    }

    public java.lang.Integer getValue() {
        return value;
    }
}

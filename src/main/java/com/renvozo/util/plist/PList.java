/*
 * Holds the single top-level value of a parsed plist; only this package's handler can set it.
 */
package com.renvozo.util.plist;

/**
 * A parsed plist: its one top-level value (Dict, Array, String, Integer or a plain Java value).
 */
public class PList {

    private Object rootElement;

    public Object getRootElement() {
        return rootElement;
    }

    void setRootElement(Object rootElement) {
        this.rootElement = rootElement;
    }
}

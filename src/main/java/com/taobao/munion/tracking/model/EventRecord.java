/*
 * Holds one event, keyed at construction, with a settable name, a value that starts empty and a
 * count that starts at 0.
 */
package com.taobao.munion.tracking.model;

public class EventRecord {

    String key;
    String name;
    String value = "";
    int count = 0;

    public EventRecord(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

package com.mt.mtxx.beauty;

/**
 * Plain holder that pairs a label text with an int type, tied to its BeautySkinActivity.
 */
class BeautySkinItem {
    public int type;
    public String label;
    final BeautySkinActivity activity;

    public BeautySkinItem(BeautySkinActivity activity, String text, int type) {
        this.activity = activity;
        this.type = type;
        this.label = text;
    }
}

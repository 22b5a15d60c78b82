package com.mt.mtxx.beauty;

/**
 * Plain holder that pairs a label text with an int type, tied to its BeautyTeethActivity.
 */
class BeautyTeethItem {
    public int type;
    public String label;
    final BeautyTeethActivity activity;

    public BeautyTeethItem(BeautyTeethActivity activity, String text, int type) {
        this.activity = activity;
        this.type = type;
        this.label = text;
    }
}

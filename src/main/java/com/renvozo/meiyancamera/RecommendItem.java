/*
 * Holds the package name and label of one recommended app, looked up by index in StartupControl.
 */
package com.renvozo.meiyancamera;

class RecommendItem {
    String packageName;
    String label;
}

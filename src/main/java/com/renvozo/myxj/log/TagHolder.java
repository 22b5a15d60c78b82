/*
 * Holds a single log tag constant.
 */
package com.renvozo.myxj.log;

public class TagHolder {

    /**
     * Evaluates to "TagHolder".
     */
    public static final String TAG = TagHolder.class.getSimpleName();

}

/*
 * Parses decimal integers; null gives -1, while malformed text throws NumberFormatException.
 */
package com.renvozo.library.util;

/**
 * 关于数字的一些方便的方法
 */
public class NumberUtil {

    public static int parseIntOrNegative(String text) {
        return text == null ? -1 : Integer.parseInt(text);
    }
}

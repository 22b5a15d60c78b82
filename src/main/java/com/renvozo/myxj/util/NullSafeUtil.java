/*
 * Turns possibly-null boxed values into primitives, substituting a caller default or 0, 0L or
 * false, so that unboxing a null never throws.
 */
package com.renvozo.myxj.util;

public class NullSafeUtil {

    public static int unboxInt(Integer i) {
        return unboxIntOrDefault(i, 0);
    }

    public static int unboxIntOrDefault(Integer i, int defaultValue) {
        return i != null ? i : defaultValue;
    }

    public static long unboxLong(Long l) {
        return unboxLongOrDefault(l, 0l);
    }

    public static long unboxLongOrDefault(Long l, long defaultValue) {
        return l != null ? l : defaultValue;
    }

    public static boolean unboxBoolean(Boolean b) {
        return unboxBooleanOrDefault(b, false);
    }

    public static boolean unboxBooleanOrDefault(Boolean b, boolean defaultValue) {
        return b != null ? b : defaultValue;
    }

    public static boolean equalLongs(Long l1, Long l2) {
        // Two nulls count as unequal here; only two non-null values with the same long value give
        // true.
        return l1 != null && l2 != null && l1.longValue() == l2.longValue();
    }
}

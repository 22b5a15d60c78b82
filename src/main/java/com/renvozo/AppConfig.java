package com.renvozo;

public class AppConfig {
    /**
     * These are public and mutable, so any class can change the size bounds at runtime.
     */
    public static int maxWidth = 1350;
    public static int maxHeight = 1350;

    public static String appKey;

    public static String appSecret;
}

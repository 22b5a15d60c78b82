package com.renvozo;

public class AppConfig {
    /**
     * These are public and mutable, so any class can change the size bounds at runtime.
     */
    public static int maxWidth = 1350;
    public static int maxHeight = 1350;

    /**
     * Path of the picture handed to the next editing screen (picked, taken or saved before).
     */
    public static String appKey;

    /**
     * Path where the edited picture was last saved.
     */
    public static String appSecret;
}

package com.renvozo.library.net.core;

/**
 * Holds the shared connect and read timeouts, both starting at 30,000.
 */
public class NetConfig {


    public static int connectTimeout = 30 * 1000;
    public static int readTimeout = 30 * 1000;
}

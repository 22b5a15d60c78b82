/*
 * Sends debug and error text to the Android log under one shared tag.
 */
package com.taobao.munion.util;

import android.util.Log;

/**
 * 日志输出工具类
 * 
 * 
 */
public class Logger {
	public static void debug(String s) {
		Log.d("munion.log", s);
	}

	public static void error(String s) {
		Log.e("munion.log", s);
	}
}

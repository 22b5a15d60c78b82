/*
 * Loads the native libraries exactly once per process, through SharedLibraryLoader, in a fixed
 * order from SDL2 to main_myxj. It also reports the required native version, for example "2.6" +
 * "." + "1" gives "2.6.1".
 */
package com.renvozo.mv.core.utils;

public class NativesLoader {
	public static final String NATIVE_VERSION = "2.6";
	public static final String NATIVE_MIN_REVISION_VERSION = "1";
	private static boolean nativesLoaded = false;
	
	public static String GetReqNativeVersion(){
		return NATIVE_VERSION+"."+NATIVE_MIN_REVISION_VERSION;
	}

	public static synchronized void load() {
		if (!nativesLoaded) {
			nativesLoaded = true;
			final SharedLibraryLoader slp = new SharedLibraryLoader();
			slp.load("SDL2");
			slp.load("SDL2_image");
			slp.load("ffmpeg");
			slp.load("main_myxj");
		}
	}
}

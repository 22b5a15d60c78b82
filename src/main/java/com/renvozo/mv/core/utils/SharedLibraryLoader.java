/*
 * Loads each named native library at most once, tracked in a static set shared by all instances.
 * It first tries the system library path. If that throws, it tries "<assetsLibPath>/lib<name>.so",
 * so "SDL2" becomes ".../libSDL2.so".
 */
package com.renvozo.mv.core.utils;

import java.util.HashSet;

public class SharedLibraryLoader {
	private final static HashSet<String> loadedLibraries = new HashSet<String>();
	private static String assetsLibPath="/data/data/com.renvozo.meipaimv";
	/**
	 * Must be called before load() to affect the fallback path. Libraries already loaded are
	 * unaffected.
	 */
	public static void setAssetsLibPath(final String path) {
		assetsLibPath = path;
	}
	public synchronized void load(final String libraryName) {
		if (!loadedLibraries.contains(libraryName)) {
			try {
				System.loadLibrary(libraryName);
			} catch (final Throwable ex1) {
				try {
					System.load(assetsLibPath+"/lib" + libraryName + ".so");
				} catch (final Throwable ex2) {
					// The exception wraps the first failure, from loadLibrary, as its cause. The
					// name is not recorded, so a later call retries.
					throw new RuntimeException("Couldn't load shared library '"
							+ libraryName + "' for target: "
							+ System.getProperty("os.name"), ex1);
				}
			}
			loadedLibraries.add(libraryName);
		}
	}
}

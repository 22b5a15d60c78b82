package com.renvozo.ad;

/**
 * 不被混淆的类
 */
public interface UnProguard {
	
}

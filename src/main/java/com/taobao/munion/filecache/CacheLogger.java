/*
 * Empty public class with no fields or methods.
 */
package com.taobao.munion.filecache;

public class CacheLogger {
}
